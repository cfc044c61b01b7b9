/*
 * Fetches one page of companies matching the keyword and merges it into the activity's companyList
 * and companyAdapter, reading the activity's page and pageSize. Page 1 replaces the list and later
 * pages append to it. Load-more is then switched on or off from the reported total.
 */
package com.ralvitec.enterprise.qxs.company.activity

import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.ralvitec.enterprise.qxs.R
import com.ralvitec.enterprise.qxs.company.bean.CompanyBean
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import unnamed.getCompanyListApi
import unnamed.getMmkvString

/**
 * 加载企业列表
 */
suspend fun CompanySearchActivity.loadCompanyList(keyword: String) {
    try {

        val apiResponse = getCompanyListApi(
            getMmkvString("jisu_appkey"),
            keyword = keyword,
            page = page,
            pagesize = pageSize,
        )
        // A non-zero status or a missing result only logs, and leaves the list and views
        // unchanged.
        if(apiResponse.status!=0||apiResponse.result==null){
            Log.e("123::","apiResponse.status=="+apiResponse.status)
            return
        }
        findViewById<RecyclerView>(R.id.rv_list).visibility = View.VISIBLE
        findViewById<LinearLayoutCompat>(R.id.ll_empty).visibility = View.GONE
        findViewById<AppCompatTextView>(R.id.im_search).visibility = View.GONE
        val companyListResult = apiResponse.result!!
        if(page==1){
            companyList.clear()
            // The response's list object becomes companyList itself, so later pages append into
            // it; setNewInstance gives the adapter that same list.
            companyList = companyListResult.list as MutableList<CompanyBean>
            companyAdapter!!.setNewInstance(companyList)
        }else{
            companyList.addAll(companyListResult.list as MutableList<CompanyBean>)
            // Later pages append to the shared list, then the whole adapter is redrawn.
            companyAdapter!!.notifyDataSetChanged()
        }
        // pageSize items per page; no more pages once the total is reached
        if (page*pageSize >= companyListResult.total!!) {
            // Example: page 3 and pageSize 10 against a total of 25 gives 30 >= 25, so load-more
            // is turned off.
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(
                false
            )
        } else {
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(
                true
            )
        }

    } catch (e: Exception) {
        Log.e("123::",e.message.toString())
        // Only an exception whose message contains this parse error switches to the empty view;
        // any other exception is only logged.
        if(e.message?.contains("Expected BEGIN_OBJECT but was STRING") == true){
            findViewById<RecyclerView>(R.id.rv_list).visibility = View.GONE
            findViewById<LinearLayoutCompat>(R.id.ll_empty).visibility = View.VISIBLE
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(
                false
            )
        }

    }
}
