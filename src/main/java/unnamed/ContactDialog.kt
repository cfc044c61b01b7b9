/*
 * A CenterDialog that supplies its layout and a 0.8 width ratio. setupViews shows a number, closes
 * on the close icon, and on copy puts the same number on the clipboard, shows a toast and closes.
 */
package unnamed

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.ralvitec.enterprise.qxs.R

/**
 * 联系客服
 */
class ContactDialog(context: Activity) : CenterDialog(context) {
    override fun getLayoutId(): Int {
        return R.layout.dialog_contact
    }

    override fun getWidthRatio(): Float {
        return 0.8f
    }

    override fun setupViews() {
        // The number also appears in the clip at the copy handler, so change both together.
        findViewById<TextView>(R.id.tv_kf2).text = "1234567890"
        findViewById<ImageView>(R.id.iv_fock).extClick {
            dismiss()
        }
        findViewById<TextView>(R.id.tv_copy).extClick {
            val cm = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // 创建字符串对应的剪切板剪切数据
            val clipData = ClipData.newPlainText("客服QQ", "1234567890")
            // 将数据放入剪切板
            cm.setPrimaryClip(clipData)
            activity.showShortToast("复制成功")
            dismiss()
        }
    }

}
