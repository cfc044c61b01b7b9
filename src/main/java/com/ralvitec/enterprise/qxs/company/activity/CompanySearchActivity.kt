/*
 * Searches companies by keyword, a page at a time, and opens one of three detail screens for a
 * tapped result, chosen by the type extra. The search button starts again at page 1, and load-more
 * asks for page + 1. search stores the page, loads the list in a coroutine and then ends the
 * load-more spinner. Without a stored appkey, search first has getAccountData store one and then
 * calls itself again with the same page.
 */
package com.ralvitec.enterprise.qxs.company.activity

import android.view.View
import android.widget.EditText
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvitec.enterprise.qxs.R
import com.ralvitec.enterprise.qxs.base.BaseActivity
import com.ralvitec.enterprise.qxs.company.bean.CompanyBean
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.coroutines.launch
import unnamed.ActivityStarter
import unnamed.CompanyAdapter
import unnamed.NetworkUtils
import unnamed.extClick
import unnamed.getAccountData
import unnamed.getMmkvString
import unnamed.isNotEmptyOrNull
import unnamed.showShortToast
import unnamed.textChangedListener

/**
 * 企业搜索: opened without a type or with type 1 a tapped company opens its details, with 2 its
 * change records, with 3 its shareholders and executives.
 */
class CompanySearchActivity : BaseActivity() {

    /**
     * The last page asked for; load-more reads it to ask for the next one.
     */
    var page = 1
    val pageSize = 20
    var companyList: MutableList<CompanyBean> = mutableListOf()
    var companyAdapter: CompanyAdapter? = null
    private var type = 1

    override fun setContentLayout() = R.layout.activity_company_search

    override fun initData() {
        setStatusBarPadding(findViewById(R.id.rl_top), true)
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        // A missing extra gives 1, which opens the details screen.
        type = intent.getIntExtra("type", 1)
        companyAdapter = CompanyAdapter().apply { itemClickListener = { openCompany(it) } }
        findViewById<RecyclerView>(R.id.rv_list).apply {
            layoutManager = LinearLayoutManager(this@CompanySearchActivity)
            adapter = companyAdapter
        }
        val etSearch = findViewById<EditText>(R.id.et_search)
        etSearch.textChangedListener {
            // Each text change launches its own coroutine, so typing three letters starts three
            // searchTextChanged calls.
            onTextChanged { _, _, _, _ -> lifecycleScope.launch { searchTextChanged(etSearch.text) } }
        }
        findViewById<View>(R.id.im_search).extClick { search(1) }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener { search(page + 1) }
    }

    /** Drops the earlier results. */
    fun clearSearchHistory() {
        companyList.clear()
        companyAdapter?.notifyDataSetChanged()
    }

    private fun search(page: Int) {
        if (!NetworkUtils.isInternetAvailable()) {
            showShortToast("当前网络错误，请检查网络")
        }
        if (getMmkvString("jisu_appkey").isNotEmptyOrNull()) {
            this.page = page
            val refreshLayout = findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            // From the first search on, the result list takes the place of the history panel.
            refreshLayout.visibility = View.VISIBLE
            findViewById<View>(R.id.ll_history).visibility = View.GONE
            val keyword = findViewById<EditText>(R.id.et_search).text.toString().trim()
            lifecycleScope.launch {
                loadCompanyList(keyword)
                // Runs only after loadCompanyList returns, so the spinner stays until the page is
                // loaded.
                refreshLayout.finishLoadMore()
            }
        } else {
            getAccountData { search(page) }
        }
    }

    private fun openCompany(company: CompanyBean) {
        // For example, type 3 opens CompanyShareholderActivity; any value other than 2 or 3 opens
        // the details.
        val target = when (type) {
            2 -> CompanyChangerecordActivity::class.java
            3 -> CompanyShareholderActivity::class.java
            else -> CompanyDetailActivity::class.java
        }
        // creditno goes as a String extra, or as a null one when the company has none.
        ActivityStarter.internalStartActivity(this, target, arrayOf("creditno" to company.creditno))
    }
}
