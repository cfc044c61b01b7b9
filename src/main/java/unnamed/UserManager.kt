/*
 * Logs out by wiping storage and closing every screen; one shared instance serves all callers.
 */
package unnamed

import com.ralvitec.enterprise.qxs.base.BaseActivity
import com.tencent.mmkv.MMKV

class UserManager private constructor() {

    /** Clears what the app stored and ends the app: every open screen finishes. */
    fun logout() {
        MMKV.defaultMMKV().clearAll()
        // toList copies first, since finished screens remove themselves from activities.
        BaseActivity.activities.toList().forEach { it.finish() }
    }

    companion object {
        val instance = UserManager()
    }
}
