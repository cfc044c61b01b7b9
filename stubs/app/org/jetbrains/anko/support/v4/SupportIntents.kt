// Stand-in for Anko's Fragment intent helper (Anko is not served): starts activity T from the
// fragment's activity with each pair as an extra, through the app's ActivityStarter.
package org.jetbrains.anko.support.v4

import android.app.Activity
import androidx.fragment.app.Fragment
import unnamed.ActivityStarter

inline fun <reified T : Activity> Fragment.startActivity(vararg params: Pair<String, Any?>) =
    ActivityStarter.internalStartActivity(requireActivity(), T::class.java, params)
