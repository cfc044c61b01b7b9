/*
 * Gson targets for the four enterprise query answers, plus the row type that the shareholder
 * screen lists. Each answer has status, msg and a result that wraps the actual data.
 */
package com.ralvitec.enterprise.qxs.company.bean

/** The enterprise-data API's answers, with the fields the screens read. */
data class CompanyList(val status: Int, val msg: String?, val result: Result?) {
    data class Result(val total: Int?, val list: List<CompanyBean>?)
}

/**
 * One search hit; creditno is what CompanySearchActivity passes to the detail screens.
 */
data class CompanyBean(val name: String?, val type: String?, val status: String?, val creditno: String?)

/**
 * status is an Int that Gson leaves at 0 when the field is missing, since these classes have no
 * no-argument constructor.
 */
data class CompanyDetail(val status: Int, val msg: String?, val result: Result?) {
    /**
     * The detail screen's fields sit under result.basic.
     */
    data class Result(val basic: Basic?)

    /**
     * Every field is a String, so amounts and dates arrive unparsed, just as the API writes them.
     */
    data class Basic(
        val logo: String?, val name: String?, val status: String?, val type: String?, val scope: String?,
        val legalperson: String?, val startdate: String?, val regcapital: String?, val regcapitalcur: String?,
        val regaddress: String?, val reccap: String?, val creditno: String?, val regno: String?,
        val orgno: String?, val nic1name: String?, val email: String?, val islisted: String?,
        val listeddate: String?,
    )
}

data class CompanyChangerecord(val status: Int, val msg: String?, val result: Result?) {
    data class Result(val changerecord: List<Record>?)

    data class Record(val date: String?, val item: String?, val before: String?, val after: String?)
}

data class CompanyShareholder(val status: Int, val msg: String?, val result: Result?) {
    /**
     * Executives and shareholders come as two lists with different fields;
     * CustomCompanyShareholder can hold either kind in one list.
     */
    data class Result(val executive: List<Executive>?, val shareholder: List<Shareholder>?)

    data class Executive(val name: String?, val position: String?, val islegalperson: Int?)

    data class Shareholder(
        val type: String?, val name: String?, val subcapital: String?, val currency: String?,
        val country: String?, val paidcapitaldate: String?,
    )
}

/** One row of the shareholder screen: [type] 0 for an executive ([role] is the position), 1 for a shareholder ([role] is its type). */
data class CustomCompanyShareholder(
    val type: Int, val role: String?, val name: String?, val islegalperson: Int,
    val subcapital: String? = null, val currency: String? = null, val country: String? = null,
    val paidcapitaldate: String? = null,
)
