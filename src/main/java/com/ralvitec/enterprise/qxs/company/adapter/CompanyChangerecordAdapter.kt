/*
 * Binds each change record that CompanyChangerecord.Result lists to one row of the change list.
 */
package com.ralvitec.enterprise.qxs.company.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralvitec.enterprise.qxs.R
import com.ralvitec.enterprise.qxs.company.bean.CompanyChangerecord

/** 变更记录: date, item, before and after. */
class CompanyChangerecordAdapter :
    BaseQuickAdapter<CompanyChangerecord.Record, BaseViewHolder>(R.layout.item_company_changerecord) {

    override fun convert(holder: BaseViewHolder, item: CompanyChangerecord.Record) {
        // A null before or after value leaves only its label, such as 变更前：, instead of printing
        // null.
        holder.setText(R.id.tv_date, item.date)
            .setText(R.id.tv_item, item.item)
            .setText(R.id.tv_before, "变更前：${item.before ?: ""}")
            .setText(R.id.tv_after, "变更后：${item.after ?: ""}")
    }
}
