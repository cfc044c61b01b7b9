/*
 * On each search-text change, paging restarts at page 1 and im_search is shown; empty text also
 * clears history and swaps the results for the history panel.
 */
package com.ralvitec.enterprise.qxs.company.activity

import android.text.Editable
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.ralvitec.enterprise.qxs.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import unnamed.AppUtils

suspend fun CompanySearchActivity.searchTextChanged(
    editable: Editable?
) {
    // The next loadCompanyList call therefore replaces the list rather than appending to it.
    page = 1
    findViewById<AppCompatTextView>(R.id.im_search).visibility = View.VISIBLE

    if (!AppUtils.isNotEmptyOrNull(editable.toString())) {

        this.clearSearchHistory()

        findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.GONE
        findViewById<LinearLayoutCompat>(R.id.ll_history).visibility = View.VISIBLE

    }
}
