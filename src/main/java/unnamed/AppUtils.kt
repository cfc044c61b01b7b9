/*
 * Top-level helpers for throttled clicks, version and channel lookup, process name, dp conversion,
 * a stored agreement flag and toasts shown on the UI thread. isAgree and setAgree share the
 * IS_AGREE key. The AppUtils object exposes some helpers as static members for Java callers.
 */
package unnamed

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.widget.Toast
import com.ralvitec.enterprise.qxs.app.MyApplication
import com.jakewharton.rxbinding.view.RxView
import com.umeng.analytics.AnalyticsConfig
import org.jetbrains.anko.runOnUiThread
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.util.concurrent.TimeUnit

const val BEIAN_URL = "https://beian.miit.gov.cn/#/Integrated/recordQuery"//备案号状态查询url地址
const val AGREEMENT_USER = "user_agreement"//用户协议
const val AGREEMENT_PRIVACY = "privacy_agreement"//隐私协议
const val AGREEMENT_DETAILED_LIST = "detailed_list_agreement"//隐私清单协议
const val AGREEMENT_SDK_LIST = "sdk_list_agreement"//第三方SDK列表
const val AGREE_URL = "url"
const val AGREE_TITLE = "title"
const val AGREE_TYPE = "type"
const val IS_AGREE = "app_is_agree"
//扩展点击控件 并开启防抖 delay延时时间
fun View.extClick(delay: Long = 2000, callback: (() -> Unit)? = null) {
    RxView.clicks(this)
            .throttleFirst(delay, TimeUnit.MILLISECONDS)
            .subscribe {
                callback?.invoke()
            }
}

fun Context.getAppVersionName():String? {
        var result: String? = ""
        if (!packageName.isBlankOrNull()) {
            try {
                // The result stays "" when the package name is blank or the lookup throws
                // NameNotFoundException; otherwise it is the reported versionName, which may be
                // null.
                result = packageManager.getPackageInfo(packageName, 0)?.versionName
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
        }
        return result
}

/**
 * 获取渠道名
 *
 * @return 未配置渠道时返回空字符串
 */
fun Context.getChannel():String {
    var channelName = ""
    try {
        val applicationInfo = packageManager.getApplicationInfo(packageName,
                PackageManager.GET_META_DATA)
        // Without meta-data or a channel entry the result stays an empty string.
        if (applicationInfo.metaData != null) {
            channelName = applicationInfo.metaData.get("UMENG_CHANNEL")?.toString() ?: ""
        }
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
        channelName = AnalyticsConfig.getChannel(this) ?: ""
    }
    return channelName
}
/**
 * Reads the command line of the calling process from /proc and returns null if reading fails.
 */
fun getMainProcessName(): String? {
    var processName: String? = null
    try {
        val reader = BufferedReader(FileReader(File("/proc/self/cmdline")))
        // 去掉首尾的控制字符（cmdline 以 \u0000 结尾）
        processName = reader.use { it.readLine() }.trim { it <= ' ' }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return processName
}
fun String.isNotEmptyOrNull(): Boolean {
    return this.isNotEmpty()
}
fun String?.isBlankOrNull(): Boolean {
    return this.isNullOrBlank()
}
fun dp2px(dp: Int): Int {
    // Uses the system display metrics and truncates the result. At density 2.625, 3 dp gives 7.875
    // and returns 7.
    return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            Resources.getSystem().displayMetrics
    ).toInt()
}
fun isAgree(): Boolean{
    return getMmkvBoolean(IS_AGREE)
}
fun setAgree(isAgree: Boolean){
    setMmkv(IS_AGREE,isAgree)
}


//扩展Toast
fun Context.showShortToast(strMsg: String){
    // runOnUiThread lets callers show a toast from any thread. The toast is built with
    // MyApplication.get() rather than the receiver Context.
    runOnUiThread{
        Toast.makeText(
                MyApplication.get(),
                strMsg,
                Toast.LENGTH_SHORT
        ).show()
    }
}
fun Context.showLongToast(strMsg: String){
    runOnUiThread{
        Toast.makeText(
                MyApplication.get(),
                strMsg,
                Toast.LENGTH_LONG
        ).show()
    }
}

/** The same functions as members, for callers that name AppUtils (Java among them). */
object AppUtils {
    @JvmStatic fun showShortToast(context: Context, strMsg: String) = context.showShortToast(strMsg)
    @JvmStatic fun getAppVersionName(context: Context) = context.getAppVersionName()
    @JvmStatic fun getChannel(context: Context) = context.getChannel()
    @JvmStatic fun isNotEmptyOrNull(s: String) = s.isNotEmptyOrNull()
    @JvmStatic fun setAgree(isAgree: Boolean) = unnamed.setAgree(isAgree)
    /**
     * Java does not see Kotlin default arguments without JvmOverloads, so Java callers must pass
     * delay and callback explicitly.
     */
    @JvmStatic fun extClick(view: View, delay: Long = 2000, callback: (() -> Unit)? = null) = view.extClick(delay, callback)
}
