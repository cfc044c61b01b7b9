/*
 * A centred notice shown before a query. It reuses the dialog_un_account layout and sets its texts
 * in code, and the caller's Listener hears which button was pressed.
 */
package com.ralvitec.enterprise.qxs.company.dialog

import android.app.Activity
import android.widget.TextView
import com.ralvitec.enterprise.qxs.R
import unnamed.CenterDialog
import unnamed.extClick

/** A notice before a query, with a confirm and a close button. */
class WarnSearchDialog(context: Activity) : CenterDialog(context) {

    interface Listener {
        fun onConfirm()
        fun close()
    }

    /**
     * Optional: without a listener, confirm does nothing and close only dismisses.
     */
    private var listener: Listener? = null

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun getLayoutId() = R.layout.dialog_un_account

    override fun setupViews() {
        findViewById<TextView>(R.id.tv_title).text = "查询提示"
        findViewById<TextView>(R.id.tv_content).text = "查询结果来自公开的企业登记信息，仅供参考。"
        findViewById<TextView>(R.id.tv_sure).text = "确定"
        findViewById<TextView>(R.id.tv_cancel).text = "关闭"
        // Confirm leaves the dialog open; the listener decides whether to dismiss it.
        findViewById<TextView>(R.id.tv_sure).extClick { listener?.onConfirm() }
        findViewById<TextView>(R.id.tv_cancel).extClick {
            listener?.close()
            dismiss()
        }
    }
}
