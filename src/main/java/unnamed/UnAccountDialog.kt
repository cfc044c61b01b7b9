/*
 * Shows a centered dialog, 80% of the width, asking the user to confirm an account action, with
 * wording chosen by type. Callers chain the two listener setters. Either button runs its listener,
 * if one is set, and then dismisses the dialog.
 */
package unnamed

import android.app.Activity
import android.text.Html
import com.ralvitec.enterprise.qxs.R
import kotlinx.android.synthetic.main.dialog_un_account.*

class UnAccountDialog(context: Activity, private var type: Int) : CenterDialog(context) {

    // Both listeners are optional; when one is null, its button only dismisses.
    private var sureListener: (() -> Unit)? = null
    private var cancelListener: (() -> Unit)? = null

    override fun getWidthRatio(): Float = 0.8f

    override fun getLayoutId(): Int = R.layout.dialog_un_account

    // Returns this so it can be chained with setCancelListener.
    fun setSureListener(listener: () -> Unit): UnAccountDialog {
        sureListener = listener
        return this
    }

    fun setCancelListener(listener: () -> Unit): UnAccountDialog {
        cancelListener = listener
        return this
    }

    override fun setupViews() {
        // Type 1 gets one title, content and button text; any other value gets the second set.
        // Html.fromHtml turns each font tag into a red span.
        if (type==1){
            tv_sure.text = "确定"
            tv_title.text = "确认注销"
            tv_content.text = Html.fromHtml("我们将<font color=\"#FF3E3E\">彻底删除你的相关信息</font>，一旦删除将不可恢复，请确认是否注销")
        } else {
            tv_sure.text = "注销"
            tv_title.text = "注销提示"
            tv_content.text = Html.fromHtml("注销账号是<font color=\"#FF3E3E\">不可恢复的操作，</font>操作之前请确认与账号相关的服务均可进行妥善处理")
        }
        // The listener is read only when the button is clicked, so it may be set after setupViews
        // runs.
        tv_sure.extClick {
            sureListener?.invoke()
            dismiss()
        }
        tv_cancel.extClick {
            cancelListener?.invoke()
            dismiss()
        }
    }
}
