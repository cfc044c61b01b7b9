/*
 * Shows the main shareholders and executives of one company, picked by the credit number passed in
 * the intent. On start, initData sets up the header and list, then starts two independent
 * coroutines: one fills the company header card, the other fills the list. Both read the stored
 * key "jisu_appkey" before calling their API. If the key is missing, they call getAccountData and
 * run themselves again from its callback. The jobs are kept in fields so that onDestroy can cancel
 * them.
 */
package com.ralvitec.enterprise.qxs.company.activity

import android.util.Log
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ralvitec.enterprise.qxs.R
import com.ralvitec.enterprise.qxs.base.BaseActivity
import com.ralvitec.enterprise.qxs.company.adapter.CompanyShareholderAdapter
import com.ralvitec.enterprise.qxs.company.bean.CustomCompanyShareholder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.NetworkUtils
import unnamed.getAccountData
import unnamed.getMmkvString
import unnamed.isNotEmptyOrNull
import unnamed.queryCompanyDetailApi
import unnamed.queryCompanyShareholderApi
import unnamed.showShortToast

/**
 * @Description   公司详情主要股东界面
 */
class CompanyShareholderActivity : BaseActivity() {

    /**
     * Each coroutine runs in its own CoroutineScope, not one tied to the activity. These
     * references are the only way onDestroy can cancel them.
     */
    private var detailJob: Job? = null
    private var shareholderJob: Job? = null
    private var companyShareholderAdapter: CompanyShareholderAdapter? = null
    var creditno = ""
    /**
     * Rows shown by the adapter: executive rows first, then shareholder rows. The list is rebuilt
     * from scratch on each shareholder query.
     */
    private val datas = mutableListOf<CustomCompanyShareholder>()
    override fun setContentLayout() = R.layout.activity_company_shareholder

    override fun initData() {
        setStatusBarPadding(findViewById<RelativeLayout>(R.id.rl_top), true)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).text = "股东高管"
        companyShareholderAdapter = CompanyShareholderAdapter()
        findViewById<RecyclerView>(R.id.rv_list).layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_list)?.adapter = companyShareholderAdapter

        // If the extra is absent, both queries still run, with an empty credit number.
        creditno = intent.getStringExtra("creditno") ?: ""
        queryCompanyDetail(creditno)
        queryCompanyShareholder(creditno)
    }

    private fun queryCompanyDetail(creditno: String) {
        if (!NetworkUtils.isInternetAvailable()) {
            showShortToast("当前网络错误，请检查网络")
        }
        // The key is read again inside the coroutine rather than reused from this check.
        if (getMmkvString("jisu_appkey").isNotEmptyOrNull()) {
            // Runs on the main dispatcher, so the view writes after the API call happen on the UI
            // thread.
            detailJob = CoroutineScope(Dispatchers.Main).launch {
                try {
                    val api = queryCompanyDetailApi(getMmkvString("jisu_appkey"), creditno)
                    if (api.status == 0 && api.result != null) {
                        val result = api.result!!
                        // With no basic section, the coroutine returns at once and the header
                        // keeps its layout defaults.
                        val basic = result.basic ?: return@launch
                        Glide.with(findViewById<ImageView>(R.id.iv_company).context).load(basic.logo)
                            .placeholder(R.mipmap.company_defaule)
                            .into(findViewById<ImageView>(R.id.iv_company))
                        findViewById<TextView>(R.id.tv_name).text = basic.name
                        findViewById<AppCompatTextView>(R.id.tv_state).text = basic.status
                        // Status text containing "存续" gets the green text colour and border; every
                        // other status gets red. The !! throws on a null status, which the catch
                        // below only logs, so the type and scope fields then stay unset.
                        if (basic.status!!.contains("存续")) {
                            findViewById<AppCompatTextView>(R.id.tv_state).setTextColor(
                                resources.getColor(
                                    R.color.color_1bdc70
                                )
                            )
                            findViewById<AppCompatTextView>(R.id.tv_state).setBackgroundDrawable(
                                resources.getDrawable(R.drawable.shape_1bdc70_stroke_1)
                            )
                        } else {
                            findViewById<AppCompatTextView>(R.id.tv_state).setTextColor(
                                resources.getColor(
                                    R.color.color_ff3030
                                )
                            )
                            findViewById<AppCompatTextView>(R.id.tv_state).setBackgroundDrawable(
                                resources.getDrawable(R.drawable.shape_ff3030_stroke_1)
                            )
                        }
                        findViewById<AppCompatTextView>(R.id.tv_type).text = basic.type
                        findViewById<AppCompatTextView>(R.id.tv_scope).text = basic.scope
                    }

                } catch (e: Exception) {
                    // Any failure, from the network call or a null field, is only logged; the
                    // screen shows no error.
                    Log.e("123::", "报错信息" + e.message)
                }
            }
        } else {
            // The callback calls this method again with the same credit number, so the query runs
            // once account data is available.
            getAccountData {
                queryCompanyDetail(creditno)
            }
        }

    }

    private fun queryCompanyShareholder(creditno: String) {
        if (!NetworkUtils.isInternetAvailable()) {
            showShortToast("当前网络错误，请检查网络")
        }
        if (getMmkvString("jisu_appkey").isNotEmptyOrNull()) {
            shareholderJob = CoroutineScope(Dispatchers.Main).launch {
                try {
                    val api =
                        queryCompanyShareholderApi(getMmkvString("jisu_appkey"), creditno)
                    // The list is cleared before the status check. On a failed status, datas is
                    // emptied, but the adapter is not given the new list.
                    datas.clear()
                    if (api.status == 0 && api.result != null) {
                        val result = api.result!!
                        if (result.executive != null) {
                            for (ex in result.executive!!) {
                                // Executive rows use type 0 and carry the legal-person flag; the
                                // !! throws if islegalperson is null.
                                datas.add(
                                    CustomCompanyShareholder(
                                        0,
                                        ex.position,
                                        ex.name,
                                        ex.islegalperson!!
                                    )
                                )
                            }
                        }
                        if (result.shareholder != null) {
                            for (ex in result.shareholder!!) {
                                // Shareholder rows use type 1 with a fixed flag of 0, and add
                                // capital, currency, country and paid date, which executive rows
                                // lack.
                                datas.add(
                                    CustomCompanyShareholder(
                                        1,
                                        ex.type,
                                        ex.name,
                                        0,
                                        ex.subcapital,
                                        ex.currency,
                                        ex.country,
                                        ex.paidcapitaldate
                                    )
                                )
                            }
                        }
                        // The adapter gets the same datas instance that the next query clears and
                        // refills.
                        companyShareholderAdapter?.setNewInstance(datas)
                    }
                } catch (e: Exception) {
                    Log.e("123::", "报错信息" + e.message)
                }
            }
        } else {
            getAccountData {
                queryCompanyShareholder(creditno)
            }
        }

    }

    /**
     * 释放资源
     * */
    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops a pending result from writing into the views of a destroyed
        // activity.
        detailJob?.cancel()
        shareholderJob?.cancel()
    }
}
