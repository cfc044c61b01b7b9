/*
 * Checks connectivity through the application context.
 */
package unnamed

import android.content.Context
import android.net.ConnectivityManager
import com.ralvitec.enterprise.qxs.app.MyApplication

object NetworkUtils {
    /** Whether the app's connectivity reports a connected network. */
    @Suppress("DEPRECATION")
    fun isInternetAvailable(): Boolean {
        // Needs MyApplication.onCreate to have run, since get reads its instance.
        val manager = MyApplication.get().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network gives null, and so false.
        return manager.activeNetworkInfo?.isConnected == true
    }
}
