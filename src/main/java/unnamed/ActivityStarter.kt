/*
 * Opens a screen with its extras given as key-value pairs.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent

object ActivityStarter {
    /** Starts [activity] with each pair as an intent extra. */
    fun internalStartActivity(context: Context, activity: Class<out Activity>, params: Array<out Pair<String, Any?>>) {
        val intent = Intent(context, activity)
        for ((key, value) in params) {
            // Only an Int keeps its type; every other value becomes its toString String, and null
            // stays a null String extra.
            when (value) {
                is Int -> intent.putExtra(key, value)
                else -> intent.putExtra(key, value?.toString())
            }
        }
        context.startActivity(intent)
    }
}
