/*
 * Fixes the order every screen starts in: the screen joins activities, its layout is set, and only
 * then does initData run, so initData can already find views. onDestroy takes the screen out of
 * activities again.
 */
package com.ralvitec.enterprise.qxs.base

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar

/**
 * Base of every screen: sets the layout from [setContentLayout], then runs [initData].
 */
abstract class BaseActivity : AppCompatActivity() {

    /**
     * Created on the main looper, so work posted through mainHandler runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    abstract fun setContentLayout(): Int

    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activities.add(this)
        setContentView(setContentLayout())
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        activities.remove(this)
    }

    open fun findView(id: Int): View? = findViewById(id)

    open fun clearViewCache() {}

    fun mainHandler(): Handler = handler

    /**
     * The screen draws under the status bar and [topBar] is padded by the status bar's height;
     * [darkFont] makes the status-bar text dark.
     */
    fun setStatusBarPadding(topBar: View?, darkFont: Boolean) {
        ImmersionBar.with(this).titleBar(topBar).statusBarDarkFont(darkFont).init()
    }

    /**
     * activities holds each screen from onCreate until onDestroy, and UserManager.logout finishes
     * every entry.
     */
    companion object {
        /** The open screens, so that leaving the app can finish every one. */
        val activities = mutableListOf<BaseActivity>()
    }
}
