/*
 * Shows a confirmation dialog for withdrawing privacy-policy consent. Callers register optional
 * sure and cancel callbacks through chained setters. Each button runs its callback, if one is set,
 * and then dismisses the dialog.
 */
package unnamed

import android.app.Activity
import android.widget.TextView
import com.ralvitec.enterprise.qxs.R

class DeleteUserDialog(context: Activity) : CenterDialog(context) {

    override fun getLayoutId(): Int = R.layout.dialog_delete_user
    private var onSureListener: (() -> Unit)? = null
    private var onCancelListener: (() -> Unit)? = null

    /**
     * Returns this so the setters can be chained, and a later call replaces the earlier listener.
     */
    fun setOnSureListener(listener: () -> Unit):DeleteUserDialog{
        this.onSureListener = listener
        return this
    }
    fun setOnCancelListener(listener: () -> Unit):DeleteUserDialog{
        this.onCancelListener = listener
        return this
    }

    override fun getWidthRatio(): Float {
        return 0.8f
    }

    override fun setupViews() {
        findViewById<TextView>(R.id.tv_sure).extClick {
            // The callback runs before dismiss(), so it executes while the dialog is still
            // showing. With no listener set, a tap only dismisses the dialog.
            onSureListener?.invoke()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).extClick {
            onCancelListener?.invoke()
            dismiss()
        }
        // The app name is inserted three times.
        findViewById<TextView>(R.id.tv_content).text="撤销同意隐私政策及用户协议后，将清空当前所有信息并退出应用。如果您撤回对${context.getString(R.string.app_name)}隐私政策的同意，我们将会停止收集您的个人信息，并按照法律规定删除应用所收集的个人信息，但其他法律法规对于个人信息保存期限有明确规定的除外。因为${context.getString(R.string.app_name)}服务的提供依赖于必要的个人信息收集，如您撤销同意，则视为您不同意我们继续向您提供${context.getString(R.string.app_name)}的服务。确定撤销?"
    }
}
