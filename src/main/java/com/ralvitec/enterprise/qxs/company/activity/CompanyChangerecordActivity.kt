/*
 * Shows one company's header details and its list of recorded changes, both looked up by a credit
 * number taken from the launching intent. initData sets up the toolbar and list, then starts two
 * independent requests. Each request reads an app key from MMKV storage; if the key is empty, it
 * calls getAccountData and runs itself again from that callback. Both requests run as coroutines
 * on the main dispatcher, and their jobs are kept in fields so onDestroy can cancel them. The
 * detail response fills the logo, name, status, type and scope views, and the change-record
 * response replaces the adapter's data.
 */
package com.ralvitec.enterprise.qxs.company.activity

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ralvitec.enterprise.qxs.R
import com.ralvitec.enterprise.qxs.base.BaseActivity
import com.ralvitec.enterprise.qxs.company.adapter.CompanyChangerecordAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.AppUtils
import unnamed.NetworkUtils
import unnamed.getAccountData
import unnamed.getMmkvString
import unnamed.queryCompanyChangerecordApi
import unnamed.queryCompanyDetailApi

class CompanyChangerecordActivity : BaseActivity() {

    /**
     * Read from the "creditno" intent extra in initData, with an empty string when the extra is
     * absent; the same value is passed to both queries.
     */
    var creditno: String = ""
    /**
     * Each call to the matching query method overwrites this reference, so onDestroy can cancel
     * only the most recently launched job.
     */
    private var queryCompanyDetailJob: Job? = null
    private var changerecordJob: Job? = null
    private var companyChangerecordAdapter: CompanyChangerecordAdapter? = null
    /**
     * Both jobs run on a standalone CoroutineScope that is not tied to this activity, so they are
     * cancelled here to stop them from updating views after the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        queryCompanyDetailJob?.cancel()
        changerecordJob?.cancel()
    }

    override fun setContentLayout(): Int {
        return R.layout.activity_company_changerecord
    }

    override fun initData() {
        setStatusBarPadding(findViewById<RelativeLayout>(R.id.rl_top), true)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_title).text = "企业信息变更"
        // The adapter is created and attached before the queries start, so the record request
        // always has an adapter to fill.
        companyChangerecordAdapter = CompanyChangerecordAdapter()
        findViewById<RecyclerView>(R.id.rv_list).layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_list)?.adapter = companyChangerecordAdapter
        creditno = intent.getStringExtra("creditno") ?: ""
        queryCompanyDetail(creditno)
        queryCompanyChangerecord(creditno)
    }

    /**
     * Fills the header views from the detail API. A thrown request or parse error is only logged,
     * which leaves the header in its layout defaults.
     */
    private fun queryCompanyDetail(creditNo: String) {
        if (!NetworkUtils.isInternetAvailable()) {
            AppUtils.showShortToast(this, "当前网络错误，请检查网络")
        }

        // When the stored key is empty, getAccountData is called, and its callback re-enters this
        // method with the same credit number.
        if (AppUtils.isNotEmptyOrNull(getMmkvString("jisu_appkey"))) {
            queryCompanyDetailJob = CoroutineScope(Dispatchers.Main).launch {
                try {
                    val result =
                        queryCompanyDetailApi(getMmkvString("jisu_appkey"),creditNo)
                    if(result.status==0){
                        val resultData=result.result
                        if(resultData!=null){
                            // If the response has no basic block, the coroutine returns before
                            // touching any view.
                            val basic=resultData.basic?:return@launch
                            Glide.with(findViewById<ImageView>(R.id.iv_company).context).load(basic.logo).placeholder(R.mipmap.company_defaule)
                                .into(findViewById(R.id.iv_company))
                            findViewById<TextView>(R.id.tv_name).text= basic.name
                            findViewById<AppCompatTextView>(R.id.tv_state).text= basic.status
                            // When the status text contains the marker, the status badge gets
                            // green text and a green border; any other status gets red ones.
                            if(basic.status!!.contains("存续")){
                                findViewById<AppCompatTextView>(R.id.tv_state).setTextColor(resources.getColor(R.color.color_1bdc70))
                                findViewById<AppCompatTextView>(R.id.tv_state).setBackgroundDrawable(resources.getDrawable(R.drawable.shape_1bdc70_stroke_1))
                            }else{
                                findViewById<AppCompatTextView>(R.id.tv_state).setTextColor(resources.getColor(R.color.color_ff3030))
                                findViewById<AppCompatTextView>(R.id.tv_state).setBackgroundDrawable(resources.getDrawable(R.drawable.shape_ff3030_stroke_1))
                            }
                            findViewById<AppCompatTextView>(R.id.tv_type).text=basic.type?:""
                            findViewById<AppCompatTextView>(R.id.tv_scope).text=basic.scope?:""
                        }
                    }

                } catch (e: Exception) {
                    Log.e("123::", "报错信息" + e.message)
                }
            }
        } else {
            getAccountData { queryCompanyDetail(creditNo) }
        }
    }

    /**
     * Loads the change records into the list, using the same key check and retry path as
     * queryCompanyDetail.
     */
    private fun queryCompanyChangerecord(creditNo: String) {
        if (!NetworkUtils.isInternetAvailable()) {
            AppUtils.showShortToast(this, "当前网络错误，请检查网络")
        }

        if (AppUtils.isNotEmptyOrNull(getMmkvString("jisu_appkey"))) {
            changerecordJob = CoroutineScope(Dispatchers.Main).launch {
                try {
                    val result =
                        queryCompanyChangerecordApi(getMmkvString("jisu_appkey"),creditNo)
                    // The list is made visible and the empty view hidden before the status is
                    // checked. As a result, a non-zero status or a null result still leaves the
                    // list showing.
                    findViewById<RecyclerView>(R.id.rv_list).visibility=View.VISIBLE
                    findViewById<LinearLayoutCompat>(R.id.ll_empty).visibility=View.GONE
                    if(result.status==0){
                        val resultData=result.result
                        if(resultData!=null){
                            // A missing changerecord list leaves the adapter unchanged. Otherwise,
                            // setNewInstance replaces its data with a new mutable copy.
                            val changerecord=resultData.changerecord?:return@launch
                            companyChangerecordAdapter?.setNewInstance(changerecord.toMutableList())
                        }
                    }

                } catch (e: Exception) {
                    Log.e("123::", "报错信息" + e.message)
                    // An unparseable (string) response means there is no record to show
                    if(e.message?.contains("Expected BEGIN_OBJECT but was STRING")==true){
                        findViewById<RecyclerView>(R.id.rv_list).visibility=View.GONE
                        findViewById<LinearLayoutCompat>(R.id.ll_empty).visibility=View.VISIBLE
                    }
                }
            }
        } else {
            getAccountData { queryCompanyChangerecord(creditNo) }
        }
    }


}
