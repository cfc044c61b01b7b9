/*
 * Shows a company's registration details for the credit number passed in the launching Intent.
 * initData sets up the back button and title, reads "creditno" and calls queryCompanyDetail.
 * queryCompanyDetail reads a stored app key and launches a main-thread coroutine that calls
 * queryCompanyDetailApi, then fills the views from the result's basic section. The running
 * coroutine is kept in detailJob so onDestroy can cancel it.
 */
package com.ralvitec.enterprise.qxs.company.activity

import android.util.Log
import android.view.View
import com.bumptech.glide.Glide
import com.ralvitec.enterprise.qxs.R
import com.ralvitec.enterprise.qxs.base.BaseActivity
import kotlinx.android.synthetic.main.activity_company_detail.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.AppUtils
import unnamed.NetworkUtils
import unnamed.getAccountData
import unnamed.getMmkvString
import unnamed.queryCompanyDetailApi

class CompanyDetailActivity : BaseActivity() {

    /**
     * Replaced on each launch; only the latest job is cancelled in onDestroy.
     */
    private var detailJob: Job? = null

    var creditno = ""

    override fun setContentLayout() = R.layout.activity_company_detail

    override fun initData() {
        setStatusBarPadding(rl_top, true)
        iv_back.setOnClickListener {
            finish()
        }
        tv_title.text = "查企业"

        // A missing extra becomes an empty string, and that is still sent to the query.
        creditno = intent.getStringExtra("creditno") ?: ""
        queryCompanyDetail(creditno)
    }

    private fun queryCompanyDetail(creditno: String) {
        if (!NetworkUtils.isInternetAvailable()){
            AppUtils.showShortToast(this@CompanyDetailActivity,"当前网络错误，请检查网络")
        }
        // When the MMKV value for "jisu_appkey" is empty or null, the else branch calls
        // getAccountData and re-enters this method from its callback, which checks the key again.
        if (AppUtils.isNotEmptyOrNull(getMmkvString("jisu_appkey"))) {
            // Running on Dispatchers.Main keeps the view updates after the suspend call on the UI
            // thread. Any Exception is logged, leaving the views as they were.
            detailJob = CoroutineScope(Dispatchers.Main).launch {
                try {
                    queryCompanyDetailApi(getMmkvString("jisu_appkey"), creditno).let {
                        // Only status 0 with a non-null result fills the views; any other response
                        // changes nothing.
                        if (it.status == 0 && it.result != null) {
                            val basic = it.result!!.basic
                            basic?.let {
                                Glide.with(iv_company.context).load(basic.logo)
                                    .placeholder(R.mipmap.company_defaule)
                                    .into(iv_company)
                                tv_name.text = basic.name
                                tv_state.text = basic.status
                                // A status containing "存续" gets green text and border; any other
                                // status gets red.
                                if (basic.status!!.contains("存续") ) {
                                    tv_state.setTextColor(resources.getColor(R.color.color_1bdc70))
                                    tv_state.setBackgroundDrawable(resources.getDrawable(R.drawable.shape_1bdc70_stroke_1))
                                } else {
                                    tv_state.setTextColor(resources.getColor(R.color.color_ff3030))
                                    tv_state.setBackgroundDrawable(resources.getDrawable(R.drawable.shape_ff3030_stroke_1))
                                }
                                tv_type.text = basic.type
                                tv_scope.text = basic.scope
                                tv_legalperson.text = basic.legalperson
                                tv_startdate.text = basic.startdate
                                tv_info_state.text = basic.status
                                // Amount, then 万, then currency. For example, regcapital "500" and
                                // regcapitalcur "人民币" give "500万人民币".
                                tv_register_money.text =
                                    "${basic.regcapital}万${basic.regcapitalcur}"
                                tv_address.text = basic.regaddress
                                // A reccap that is null, empty or "0" shows "无"; otherwise it uses
                                // the same format with the registered currency.
                                tv_real_money.text =
                                    if (basic.reccap.isNullOrEmpty() || basic.reccap == "0") "无" else "${basic.reccap}万${basic.regcapitalcur}"
                                tv_creditno.text = basic.creditno
                                tv_regno.text = basic.regno
                                tv_orgno.text = if (basic.orgno.isNullOrEmpty()) "无" else basic.orgno
                                tv_nic1name.text = basic.nic1name
                                tv_email.text = if (basic.email.isNullOrEmpty()) "无" else basic.email
                                // Only exactly "0" means not listed. Any other value, null
                                // included, shows "是" and the listing-date row.
                                if (basic.islisted == "0") {
                                    tv_islisted.text = "否"
                                    ll_islisted_time.visibility = View.GONE
                                } else {
                                    tv_islisted.text = "是"
                                    ll_islisted_time.visibility = View.VISIBLE
                                    tv_islisted_time.text = basic.listeddate
                                }
                            }
                        }
                    }
                }catch (e:Exception){
                    Log.e("123::","报错信息"+e.message)
                }

            }
        } else {
            getAccountData {
                queryCompanyDetail(creditno)
            }
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops the coroutine from touching views after the activity is destroyed.
        if (detailJob != null) {
            detailJob!!.cancel()
        }
    }

}
