/*
 * Shows a static knowledge-popularization page. setContentLayout supplies the screen layout, and
 * initData wires the back button. It also inflates a second layout and appends it into the
 * container sv_lygl_details.
 */
package com.ralvitec.enterprise.qxs.company.activity

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.ralvitec.enterprise.qxs.R
import com.ralvitec.enterprise.qxs.base.BaseActivity
import kotlinx.android.synthetic.main.activity_kp_layout.*
import unnamed.extClick

/**
 * 类描述: 知识普及
 *
 */
class KnowledgePopularizationActivity : BaseActivity() {

    override fun setContentLayout(): Int {
        return R.layout.activity_kp_layout
    }

    override fun initData() {
        iv_back.extClick {
            finish()
        }

        // addView appends, so each call of initData adds one more copy of the content view to
        // sv_lygl_details.
        sv_lygl_details.addView(createContentView())
    }
    @SuppressLint("InflateParams")
    private fun createContentView(): View {
        // Inflating with a null root drops the XML root's layout params, so they are set here
        // instead.
        val view = LayoutInflater.from(this).inflate(R.layout.activity_kp_layout_one, null, false)
        view.layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        return view
    }
}
