/*
 * Builds a feedback screen: the launching intent picks the title, the radio group sets the
 * category, and the submit handler checks connectivity, then non-empty content, then an
 * 11-character phone field. Each failed check shows a toast and stops the handler. Only when all
 * three pass does it post a delayed success toast that closes the screen, so new checks belong
 * ahead of that post.
 */
package com.ralvitec.enterprise.qxs.mine

import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import com.ralvitec.enterprise.qxs.R
import com.ralvitec.enterprise.qxs.base.BaseActivity

import unnamed.ContactDialog
import unnamed.NetworkUtils
import unnamed.extClick
import unnamed.onCheckedChange
import unnamed.showShortToast
import unnamed.textChangedListener

class FeedbackActivity : BaseActivity() {

    /**
     * Starts at 1, so a submission made without touching the radio group keeps the first category.
     */
    private var feedbackType = 1 // 1-建议, 2-投诉, 3-BUG, 99-其他
    private var type = 1 // 从 Intent 接收的初始类型

    override fun setContentLayout(): Int = R.layout.activity_feedback

    override fun initData() {
        // 设置顶部内边距
        val rlTop = findViewById<RelativeLayout>(R.id.rl_top)
        setStatusBarPadding(rlTop, true)

        // 从 Intent 接收反馈类型
        intent?.let {
            // A missing extra gives 1, and any value other than 2 (for example 5) still shows the
            // feedback title below.
            type = it.getIntExtra("feedback_type", 1)
        }

        // 设置标题
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        when (type) {
            1 -> tvTitle.text = "意见反馈"
            2 -> tvTitle.text = "投诉举报"
            else -> tvTitle.text = "意见反馈"
        }

        // 返回按钮
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }

        // 达到字数上限时提示
        findViewById<EditText>(R.id.etContent).textChangedListener {
            onTextChanged { _, _, _, _ ->
                val count = findViewById<EditText>(R.id.etContent).text.length
                // This runs on every change while the length is 200 or more, so each further edit
                // at the limit repeats the toast; it only warns and does not cut the text.
                if (count >= 200) {
                    this@FeedbackActivity.showShortToast("已达到最大输入限制")
                }
            }
        }

        // 单选按钮，未知的 id 不改变当前类型
        findViewById<RadioGroup>(R.id.rgType).onCheckedChange { _, checkedId ->
            when (checkedId) {
                R.id.rbSuggest -> feedbackType = 1
                R.id.rbComplain -> feedbackType = 2
                R.id.rbBug -> feedbackType = 3
                R.id.rbOther -> feedbackType = 99
            }
        }

        // 提交按钮
        findViewById<TextView>(R.id.btnSubmit).extClick {
            // 检查网络
            if (!NetworkUtils.isInternetAvailable()) {
                this@FeedbackActivity.showShortToast("当前网络错误，请检查网络")
                return@extClick
            }

            // Trimming drops every char up to the space code point, including control chars, so
            // input made only of whitespace counts as empty.
            val content = findViewById<EditText>(R.id.etContent).text.toString().trim { it <= ' ' }
            if (content.isEmpty()) {
                this@FeedbackActivity.showShortToast("反馈内容不能为空")
                return@extClick
            }

            val phone = findViewById<EditText>(R.id.etPhone).text.toString().trim { it <= ' ' }
            // Only the length is checked: eleven letters pass, while a ten-digit number is
            // rejected.
            if (phone.length != 11) {
                this@FeedbackActivity.showShortToast("请输入正确的手机号码")
                return@extClick
            }

            // 模拟提交成功
            mainHandler().postDelayed({
                this@FeedbackActivity.showShortToast("提交成功")
                finish()
            }, 1000)
        }

        // 联系人工服务 - 弹出联系人工客服弹窗
        findViewById<TextView>(R.id.tvContactService).extClick {
            // A new dialog is built on each tap.
            ContactDialog(this).show()
        }
    }
}
