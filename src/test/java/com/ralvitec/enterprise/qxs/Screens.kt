package com.ralvitec.enterprise.qxs

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import apistub.ApiServer
import com.ralvitec.enterprise.qxs.activity.MainActivity
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import rx.plugins.RxJavaHooks
import rx.schedulers.TestScheduler
import java.time.Duration
import java.util.concurrent.TimeUnit
import unnamed.HttpUtils

/** Drives the app as a user would: from the launcher activity, through taps, to the next screen. */
object Screens {
    /** The clock of the 2 s click throttle, moved on between the taps of a test. */
    private val clock = TestScheduler()

    init {
        RxJavaHooks.setOnComputationScheduler { clock }
        // The API stand-in, started once, with the app's setting pointing at it.
        val server = ApiServer.start(0)
        System.setProperty(HttpUtils.API_ORIGIN, "http://127.0.0.1:${server.address.port}")
    }

    fun main(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    fun mineTab(): MainActivity = main().also { tap(it.findViewById(R.id.tab_3)) }

    fun tap(view: View) {
        clock.advanceTimeBy(3, TimeUnit.SECONDS)
        view.performClick()
        idle()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until [done] holds, while the answers of the API arrive. */
    fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
        }
    }

    /** The activity that [from] started last, created and shown. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Activity> next(from: Activity): T {
        val intent = shadowOf(from).nextStartedActivity
        val type = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    fun text(activity: Activity, id: Int): String = activity.findViewById<TextView>(id).text.toString()

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    fun app() = RuntimeEnvironment.getApplication()
}
