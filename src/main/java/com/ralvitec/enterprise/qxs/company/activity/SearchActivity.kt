/*
 * Shows an intro page for one of three company lookup types, chosen by the "type" intent extra,
 * with a matching header image and tip text. The search button forwards that same type to
 * CompanySearchActivity and closes this page. showDialog offers the same forwarding behind a
 * WarnSearchDialog confirmation. That dialog is created on first use and reused afterwards.
 */
package com.ralvitec.enterprise.qxs.company.activity

import android.text.Html
import com.ralvitec.enterprise.qxs.R
import com.ralvitec.enterprise.qxs.base.BaseActivity
import com.ralvitec.enterprise.qxs.company.dialog.WarnSearchDialog
import kotlinx.android.synthetic.main.activity_search.*
import unnamed.ActivityStarter
import unnamed.extClick

/**
 * 类描述: 查询页面
 *
 */
class SearchActivity : BaseActivity() {

    override fun setContentLayout(): Int {
        return R.layout.activity_search
    }

    override fun initData() {
        iv_back.setOnClickListener {
            finish()
        }
        // A missing extra gives 1. A value outside 1–3 matches no branch, so im_type and tv_tip
        // keep whatever the layout sets, yet that value is still forwarded.
        type = intent.getIntExtra("type", 1)
        when (type) {
            1 -> {
                im_type.setImageResource(R.mipmap.search_top_fr)
                tv_tip.text =
                    Html.fromHtml("<font color='#333333'>法人查询功能：</font>通过法人查询功能，可以获取企业的基本信息，包括企业名称、注册资本、成立时间、经营范围等。这些信息有助于了解企业的规模、经营状态和业务范围，为商业合作或投资决策提供参考。")
            }
            2 -> {
                im_type.setImageResource(R.mipmap.search_top_qyxxbg)
                tv_tip.text =
                    Html.fromHtml("<font color='#333333'>企业信息变更查询功能：</font>通过企业信息变更查询功能，可以获取企业的基本信息，包括企业新旧地址、经营范围、注册资本、统一社会信用代码等。这些信息有助于了解企业发展过程，为商业合作或投资决策提供参考。")
            }
            3 -> {
                im_type.setImageResource(R.mipmap.search_top_gdggxx)
                tv_tip.text =
                    Html.fromHtml("<font color='#333333'>股东高管查询功能：</font>通过股东高管查询功能，可以获取企业高层结构组成，这些信息有助于了解企业的管理架构，为商业合作或投资决策提供参考。")
            }
        }
        tv_search.extClick {
            ActivityStarter.internalStartActivity(this, CompanySearchActivity::class.java, arrayOf("type" to type))
            // Finishing after the start removes this page from the back stack, so going back from
            // the search screen skips it.
            finish()
        }
    }

    /**
     * The field is initialized at construction, so it already holds 1 before initData overwrites
     * it. It is the value both the button and the dialog forward.
     */
    var type = 1
    private var dialog: WarnSearchDialog? = null
    fun showDialog() {
        if (dialog == null) {
            dialog = WarnSearchDialog(this)
        }
        // The listener is replaced on every call and reads the field type when confirmed, not when
        // set.
        dialog?.setListener(object : WarnSearchDialog.Listener {
            override fun onConfirm() {
                dialog?.dismiss()
                ActivityStarter.internalStartActivity(this@SearchActivity, CompanySearchActivity::class.java, arrayOf("type" to type))
                finish()
            }

            override fun close() {
            }
        })
        // This skips showing the dialog once the activity is finishing or destroyed, since Android
        // rejects adding a window for a dead activity.
        if (!isFinishing && !isDestroyed) dialog?.show()
    }
}
