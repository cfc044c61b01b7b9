/*
 * Builds the "mine" screen: a fixed list of menu entries is turned into inflated rows inside a
 * container, and each row's click is routed by its title to an agreement page, another screen, a
 * toast or a confirmation dialog. The revoke and account-cancel dialogs share one main-thread
 * handler that runs exitApp three seconds after confirmation. Views are looked up through a
 * per-fragment cache that onDestroyView empties, so setupViews must run against a live view.
 */
package unnamed

import android.annotation.SuppressLint
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvitec.enterprise.qxs.R
import com.ralvitec.enterprise.qxs.mine.AboutUsActivity
import com.ralvitec.enterprise.qxs.mine.FeedbackActivity
import com.ralvitec.enterprise.qxs.mine.WebAgreeActivity

class MineFragment : BaseFragment() {
    /**
     * One menu row: a drawable resource id and the title that both labels the row and selects its
     * click action.
     */
    data class MenuItem(val iconRes: Int, val title: String)

    private val menuItems = mutableListOf<MenuItem>()
    /**
     * Bound to the main looper, so the delayed exitApp runnables run on the UI thread.
     */
    val handler = Handler(Looper.getMainLooper())

    /**
     * Clears before adding so repeated setup calls do not duplicate rows; the result is six
     * entries, or seven when the channel check below passes.
     */
    private fun initMenuItems() {
        menuItems.clear()
        menuItems.add(MenuItem(R.mipmap.ic_menu_protocol, "用户协议"))
        menuItems.add(MenuItem(R.mipmap.ic_menu_privacy, "隐私协议"))
        menuItems.add(MenuItem(R.mipmap.ic_menu_about, "关于我们"))
        menuItems.add(MenuItem(R.mipmap.ic_menu_update, "版本更新"))
        menuItems.add(MenuItem(R.mipmap.ic_menu_feedback, "意见反馈"))
        menuItems.add(MenuItem(R.mipmap.ic_menu_revoke, "撤销同意用户协议"))
        /**
         * The account-cancel entry is only added when the channel string does not contain "vivo".
         */
        if (!AppUtils.getChannel(requireContext()).contains("vivo")) {
            menuItems.add(MenuItem(R.mipmap.ic_menu_delete, "账号注销"))
        }
    }


    /**
     * Two-step confirmation: step 0 confirmed reopens the dialog with step 1, and only step 1
     * confirmed shows the toast and schedules exitApp after 3000 ms.
     */
    private fun showAccountCancelDialog(step: Int) {
        UnAccountDialog(requireActivity(), step).setSureListener {
            if (step == 0) showAccountCancelDialog(1) else {
                AppUtils.showShortToast(requireActivity(), "已注销，3s后将自动退出应用")
                handler.postDelayed({
                    exitApp()
                }, 3000)
            }
        }.show()
    }

    private fun showRevokeDialog() {
        DeleteUserDialog(requireActivity()).setOnSureListener {
            AppUtils.showShortToast(requireActivity(), "已撤销协议，3s后将自动退出应用")
            handler.postDelayed({
                exitApp()
            }, 3000)
        }.show()
    }

    /**
     * Drops every pending message on the handler first, so a second scheduled exit does not run
     * again, then resets the agreement flag and logs the user out.
     */
    private fun exitApp() {
        handler.removeCallbacksAndMessages(null)
        AppUtils.setAgree(false) // 重置协议状态
        UserManager.instance.logout() // 清除用户数据
    }


    override fun getLayoutId() = R.layout.fragment_mine

    @SuppressLint("MissingInflatedId")
    override fun setupViews() {
        // 初始化菜单
        initMenuItems()

        // 设置备案号下划线
        findViewCached<TextView>(R.id.tv_beian)!!.apply {
            paint.flags = Paint.UNDERLINE_TEXT_FLAG
            AppUtils.extClick(this) {
                // The filing link opens the shared web screen with type 2, unlike the agreement
                // rows, which pass type 0.
                ActivityStarter.internalStartActivity(requireActivity(), WebAgreeActivity::class.java, arrayOf(
                    "url" to BEIAN_URL,
                    "title" to "备案",
                    "type" to 2
                ))
            }
        }

        // 加载菜单
        findViewCached<LinearLayout>(R.id.menuContainer)!!.apply {
            // Emptied first so calling setupViews again rebuilds the rows instead of appending a
            // second set.
            removeAllViews()
            // Rows are inflated with the container as parent for layout params but not attached,
            // then added explicitly at the end of each iteration.
            menuItems.forEach { item ->
                val view = LayoutInflater.from(requireContext())
                    .inflate(R.layout.item_mine_menu, findViewCached(R.id.menuContainer), false)

                view.findViewById<ImageView>(R.id.ivIcon).setImageResource(item.iconRes)
                view.findViewById<TextView>(R.id.tvTitle).text = item.title
                // Hides the divider only on the first row; for example "用户协议" at index 0 gets GONE
                // and the other rows get VISIBLE. indexOf compares by data-class equality, which
                // works here because all titles differ.
                view.findViewById<View>(R.id.view_line).visibility = if (menuItems.indexOf(item) == 0) View.GONE else View.VISIBLE
                AppUtils.extClick(view) {
                    // Dispatch matches the exact title text, so renaming a title in initMenuItems
                    // also requires changing the matching branch here.
                    when (item.title) {
                        "用户协议" -> {
                            ActivityStarter.internalStartActivity(requireActivity(), WebAgreeActivity::class.java, arrayOf(
                                "url" to "user_agreement",
                                "title" to "用户协议",
                                "type" to 0
                            ))
                        }
                        "隐私协议" -> {
                            ActivityStarter.internalStartActivity(requireActivity(), WebAgreeActivity::class.java, arrayOf(
                                "url" to "privacy_agreement",
                                "title" to "隐私协议",
                                "type" to 0
                            ))
                        }
                        "关于我们" -> {
                            ActivityStarter.internalStartActivity(requireActivity(), AboutUsActivity::class.java, emptyArray<Pair<String, Any?>>())
                        }

                        "第三方SDK列表" -> {
                            ActivityStarter.internalStartActivity(requireActivity(), WebAgreeActivity::class.java, arrayOf(
                                "url" to "sdk_list_agreement",
                                "title" to "第三方SDK列表",
                                "type" to 0
                            ))
                        }

                        "个人信息明示清单" -> {
                            ActivityStarter.internalStartActivity(requireActivity(), WebAgreeActivity::class.java, arrayOf(
                                "url" to "detailed_list_agreement",
                                "title" to "个人信息明示清单",
                                "type" to 0
                            ))
                        }

                        "版本更新" -> {
                            AppUtils.showShortToast(requireContext(), "您已是最新版本")
                        }

                        "意见反馈" -> {
                            ActivityStarter.internalStartActivity(requireActivity(), FeedbackActivity::class.java, emptyArray<Pair<String, Any?>>())
                        }

                        "撤销同意用户协议" -> {
                            showRevokeDialog()
                        }

                        "账号注销" -> {
                            showAccountCancelDialog(0)
                        }
                    }
                }
                addView(view)
            }
        }
    }

    private val viewCache = mutableMapOf<Int, View>()
    /**
     * Misses are not cached: the non-local return yields null when the fragment has no view or the
     * id is absent. A hit is returned with an unchecked cast to T, so a wrong type argument fails
     * at the call site.
     */
    protected open fun <T : View> findViewCached(viewId: Int): T? {
        return viewCache.getOrPut(viewId) {
            view?.findViewById<T>(viewId) ?: return null
        } as T
    }

    /**
     * Drops all cached view references; the next lookup goes back to findViewById.
     */
    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Clearing here stops a recreated view from receiving cached views from the destroyed
     * hierarchy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // 只清理视图引用，不清理回调
        clearViewCache()
    }
}
