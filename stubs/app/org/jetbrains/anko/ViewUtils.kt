// Stand-in for the Anko helpers the app calls (Anko is not served): runOnUiThread on a Context and
// the TextView text-colour setter, which Java reaches as ViewUtils.setTextColor(view, color).
@file:JvmName("ViewUtils")

package org.jetbrains.anko

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.TextView

/** Runs [f] at once on the main thread, or posts it there from any other thread. */
fun Context.runOnUiThread(f: Context.() -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) f() else Handler(Looper.getMainLooper()).post { f() }
}

fun setTextColor(view: TextView, color: Int) = view.setTextColor(color)
