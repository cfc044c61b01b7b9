package com.ralvitec.enterprise.qxs

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import com.ralvitec.enterprise.qxs.Screens.next
import com.ralvitec.enterprise.qxs.Screens.tap
import com.ralvitec.enterprise.qxs.Screens.text
import com.ralvitec.enterprise.qxs.Screens.toast
import com.ralvitec.enterprise.qxs.activity.MainActivity
import com.ralvitec.enterprise.qxs.mine.FeedbackActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.AppUtils
import unnamed.BEIAN_URL
import unnamed.getMmkvString
import unnamed.isAgree
import unnamed.setAgree

@RunWith(RobolectricTestRunner::class)
class MineTest {

    private fun rows(main: MainActivity): List<View> {
        val menu = main.mineFragment!!.requireView().findViewById<ViewGroup>(R.id.menuContainer)
        return (0 until menu.childCount).map { menu.getChildAt(it) }
    }

    private fun title(row: View) = row.findViewById<TextView>(R.id.tvTitle).text.toString()

    private fun open(title: String): Pair<MainActivity, Activity?> {
        val main = Screens.mineTab()
        tap(rows(main).first { title(it) == title })
        return main to shadowOf(main).peekNextStartedActivity()?.let { next<Activity>(main) }
    }

    private fun dialogText(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id)

    @Test
    fun menuListsSevenRowsAndLeavesCancellationOutOnVivo() {
        val main = Screens.mineTab()
        val rows = rows(main)
        assertEquals(listOf("用户协议", "隐私协议", "关于我们", "版本更新", "意见反馈", "撤销同意用户协议", "账号注销"), rows.map(::title))
        assertEquals(View.GONE, rows[0].findViewById<View>(R.id.view_line).visibility)
        assertEquals(View.VISIBLE, rows[1].findViewById<View>(R.id.view_line).visibility)
        // A rebuilt view lists each row once.
        main.supportFragmentManager.beginTransaction().detach(main.mineFragment!!).commitNow()
        main.supportFragmentManager.beginTransaction().attach(main.mineFragment!!).commitNow()
        assertEquals(rows.map(::title), rows(main).map(::title))

        val app = Screens.app()
        val metaData = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
            .applicationInfo!!.metaData
        metaData.putString("UMENG_CHANNEL", "vivo_store")
        assertEquals(6, rows(Screens.mineTab()).size)
        metaData.remove("UMENG_CHANNEL")
        assertEquals("", AppUtils.getChannel(app))
    }

    @Test
    fun agreementsShowTheirStoredPagesUnderTheirTitle() {
        for ((title, key) in listOf("用户协议" to "user_agreement", "隐私协议" to "privacy_agreement")) {
            val web = open(title).second!!
            val webView = web.findViewById<WebView>(R.id.webView)
            assertEquals("file:///android_asset/$key.html", shadowOf(webView).lastLoadedUrl)
            shadowOf(webView).webChromeClient!!.onReceivedTitle(webView, "page")
            assertEquals(title, text(web, R.id.tv_title))
        }
    }

    @Test
    fun filingLinksLoadTheLookupAddress() {
        val home = Screens.main()
        tap(home.findViewById(R.id.tv_beian))
        val mine = Screens.mineTab()
        tap(mine.mineFragment!!.requireView().findViewById(R.id.tv_beian))
        for (from in listOf(home, mine)) {
            val web = next<Activity>(from)
            assertEquals(BEIAN_URL, shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        }
    }

    @Test
    fun aboutShowsTheVersionAndUpdateSaysItIsLatest() {
        val about = open("关于我们").second!!
        assertEquals("关于我们", text(about, R.id.tv_title))
        assertEquals("V1.0.0", text(about, R.id.tv_version))
        open("版本更新")
        assertEquals("您已是最新版本", toast())
    }

    @Test
    fun feedbackChecksItsInputThenSubmits() {
        val feedback = open("意见反馈").second as FeedbackActivity
        val submit = feedback.findViewById<View>(R.id.btnSubmit)
        val content = feedback.findViewById<EditText>(R.id.etContent)
        val network = shadowOf(feedback.getSystemService(ConnectivityManager::class.java))
        val online = feedback.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        network.setActiveNetworkInfo(null)
        tap(submit)
        assertEquals("当前网络错误，请检查网络", toast())
        network.setActiveNetworkInfo(online)

        content.setText("x".repeat(200))
        assertEquals("已达到最大输入限制", toast())
        content.setText(" \n ")
        tap(submit)
        assertEquals("反馈内容不能为空", toast())
        content.setText("查询很快")
        feedback.findViewById<EditText>(R.id.etPhone).setText("1380013800")
        tap(submit)
        assertEquals("请输入正确的手机号码", toast())

        feedback.findViewById<RadioGroup>(R.id.rgType).check(R.id.rbBug)
        val type = FeedbackActivity::class.java.getDeclaredField("feedbackType").apply { isAccessible = true }
        assertEquals(3, type.get(feedback))

        tap(feedback.findViewById(R.id.tvContactService))
        assertEquals("1234567890", dialogText(R.id.tv_kf2).text)
        tap(dialogText(R.id.tv_copy))
        val clipboard = feedback.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("1234567890", clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals("复制成功", toast())
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        feedback.findViewById<EditText>(R.id.etPhone).setText("13800138000")
        tap(submit)
        assertFalse(feedback.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("提交成功", toast())
        assertTrue(feedback.isFinishing)
    }

    @Test
    fun revokingConsentClearsWhatWasStoredAndEndsTheApp() {
        setAgree(true)
        val main = open("撤销同意用户协议").first
        val name = Screens.app().getString(R.string.app_name)
        assertEquals(3, dialogText(R.id.tv_content).text.split(name).size - 1)
        tap(dialogText(R.id.tv_cancel))
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertTrue(isAgree())

        tap(rows(main).first { title(it) == "撤销同意用户协议" })
        tap(dialogText(R.id.tv_sure))
        assertEquals("已撤销协议，3s后将自动退出应用", toast())
        assertFalse(main.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertFalse(isAgree())
        assertEquals("", getMmkvString("user_agreement"))
        assertTrue(main.isFinishing)
    }

    @Test
    fun cancellingTheAccountTakesTwoConfirmationsThenEndsTheApp() {
        val main = open("账号注销").first
        assertEquals("注销提示", dialogText(R.id.tv_title).text)
        tap(dialogText(R.id.tv_sure))
        assertEquals("确认注销", dialogText(R.id.tv_title).text)
        tap(dialogText(R.id.tv_sure))
        assertEquals("已注销，3s后将自动退出应用", toast())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertTrue(main.isFinishing)
    }
}
