/*
 * Binds the executive and shareholder rows, both held as CustomCompanyShareholder, to one row
 * layout and switches its parts on type.
 */
package com.ralvitec.enterprise.qxs.company.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralvitec.enterprise.qxs.R
import com.ralvitec.enterprise.qxs.company.bean.CustomCompanyShareholder

/** An executive's name and position (法人 when islegalperson is 1), or a shareholder's name, type, capital, country and date,
 * leaving out each part that the API did not give. */
class CompanyShareholderAdapter :
    BaseQuickAdapter<CustomCompanyShareholder, BaseViewHolder>(R.layout.item_company_shareholder) {

    override fun convert(holder: BaseViewHolder, item: CustomCompanyShareholder) {
        holder.setText(R.id.tv_name, item.name)
            .setText(R.id.tv_role, item.role)
            .setGone(R.id.tv_legal, item.islegalperson != 1)
            .setGone(R.id.tv_info, item.type == 0)
            .setText(R.id.tv_info, listOfNotNull(item.subcapital?.let { "认缴 ${it}万${item.currency ?: ""}" },
                item.country, item.paidcapitaldate).joinToString(" · "))
    }
}
