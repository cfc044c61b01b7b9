/*
 * Binds each CompanyBean to one item_company row: name and type fill two text views, and the
 * status drives the colour and outline of tv_top. Clicks on the row are forwarded to
 * itemClickListener.
 */
package unnamed

import android.annotation.SuppressLint
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ralvitec.enterprise.qxs.R
import com.ralvitec.enterprise.qxs.company.bean.CompanyBean

/**
 * 公司适配器
 */
class CompanyAdapter : BaseQuickAdapter<CompanyBean, BaseViewHolder>(R.layout.item_company) {
    /**
     * When left null, taps on a row do nothing.
     */
    var itemClickListener: ((CompanyBean) -> Unit)? = null

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun convert(holder: BaseViewHolder, item: CompanyBean) {
        holder.setText(R.id.tv_company_name, item.name)
            .setText(R.id.tv_legal_person, item.type)
        val tvStatus = holder.getView<AppCompatTextView>(R.id.tv_top)
        tvStatus.text = item.status
        // A null status throws here, so every bound item must carry one. Any status containing
        // "存续" gets the green style; every other value gets the red one.
        if (item.status!!.contains("存续")) {
            tvStatus.setTextColor(context.resources.getColor(R.color.color_1bdc70))
            tvStatus.setBackgroundDrawable(context.resources.getDrawable(R.drawable.shape_1bdc70_stroke_1))
        } else {
            tvStatus.setTextColor(context.resources.getColor(R.color.color_ff3030))
            tvStatus.setBackgroundDrawable(context.resources.getDrawable(R.drawable.shape_ff3030_stroke_1))
        }

        // The listener is read when the click happens, so a listener set after binding still
        // works.
        holder.itemView.extClick {
            itemClickListener?.invoke(item)
        }
    }
}
