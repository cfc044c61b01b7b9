/*
 * Calls the four enterprise query endpoints. Each builds a parameter map with the appkey, sends it
 * as a GET through HttpUtils.get and parses the body with Gson into the matching bean.
 * getAccountData stores the appkey that the screens read before they call these.
 */
package unnamed

import com.ralvitec.enterprise.qxs.company.bean.CompanyChangerecord
import com.ralvitec.enterprise.qxs.company.bean.CompanyDetail
import com.ralvitec.enterprise.qxs.company.bean.CompanyList
import com.ralvitec.enterprise.qxs.company.bean.CompanyShareholder

/**
 * All four share one host and differ only in the last path segment, which HttpUtils can point at
 * another origin.
 */
const val SEARCH_URL = "https://api.jisuapi.com/enterprise/search" //企业模糊搜索
const val CHANGERECORD_URL = "https://api.jisuapi.com/enterprise/changerecord" //企业工商变更信息查询
const val QUERY_URL = "https://api.jisuapi.com/enterprise/query" //工商注册信息查询
const val SHAREHOLDER_URL = "https://api.jisuapi.com/enterprise/shareholder" //股东信息查询

/**
 * Saves the appkey under "jisu_appkey" first, so the callback runs after it is stored and can read
 * it.
 */
fun getAccountData(accountId: (() -> Unit)?=null) {
    // CompanySearchActivity.search retries from the callback; since the key is then non-empty, it
    // goes on to search instead of coming back here.
    setMmkv("jisu_appkey","YOUR_JISU_APPKEY")
    accountId?.invoke()
}

//企业模糊搜索
suspend fun getCompanyListApi(
    appkey: String,
    keyword: String,
    page: Int,
    pagesize: Int
):CompanyList {
    // Values are Any? so Int paging fields can share one map with String fields.
    val params= mutableMapOf<String,Any?>()
    params["appkey"] = appkey
    params["keyword"] = keyword
    params["page"] = page
    params["pagesize"] = pagesize
    // HttpUtils.get turns each value into text, so page 2 and pagesize 20 go out as
    // page=2&pagesize=20. The call switches to the IO dispatcher itself.
    val result=HttpUtils.get(SEARCH_URL,params)
    // Gson gives null for a null or empty body, which throws NullPointerException here; malformed
    // JSON throws too. The callers catch both.
    return HttpUtils.gson.fromJson(result, CompanyList::class.java)
}

//企业工商变更信息查询
suspend fun queryCompanyChangerecordApi(
    appkey: String,
    creditno: String
):CompanyChangerecord {
    val params= mutableMapOf<String,Any?>()
    params["appkey"] = appkey
    params["creditno"] = creditno
    // Same request shape as the detail and shareholder queries; only the URL and result type
    // differ.
    val result=HttpUtils.get(CHANGERECORD_URL,params)
    return HttpUtils.gson.fromJson(result, CompanyChangerecord::class.java)
}

//工商注册信息查询
suspend fun queryCompanyDetailApi(
    appkey: String,
    creditno: String
):CompanyDetail {
    // Answers the detail screen, whose fields sit under result.basic.
    val params= mutableMapOf<String,Any?>()
    params["appkey"] = appkey
    params["creditno"] = creditno
    val result=HttpUtils.get(QUERY_URL,params)
    return HttpUtils.gson.fromJson(result, CompanyDetail::class.java)
}

//股东信息查询

suspend fun queryCompanyShareholderApi(
    appkey: String,
    creditno: String
):CompanyShareholder {
    // One request returns both the executives and the shareholders.
    val params= mutableMapOf<String,Any?>()
    params["appkey"] = appkey
    params["creditno"] = creditno
    val result=HttpUtils.get(SHAREHOLDER_URL,params)
    return HttpUtils.gson.fromJson(result, CompanyShareholder::class.java)
}
