/*
 * Sets up process-wide state: the instance that get returns, the MMKV store that the getMmkv and
 * setMmkv helpers need, and the stored addresses of the agreement pages.
 */
package com.ralvitec.enterprise.qxs.app

import android.app.Application
import com.tencent.mmkv.MMKV
import unnamed.AGREEMENT_PRIVACY
import unnamed.AGREEMENT_USER
import unnamed.getMmkvString
import unnamed.setMmkv

class MyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        MMKV.initialize(this)
        // The agreements ship as pages in assets; their addresses are stored once, under the keys
        // that WebAgreeActivity reads.
        for (key in listOf(AGREEMENT_USER, AGREEMENT_PRIVACY)) {
            // Only empty keys are filled, so an address already stored is kept; the asset's name
            // is the key itself.
            if (getMmkvString(key).isEmpty()) setMmkv(key, "file:///android_asset/$key.html")
        }
    }

    companion object {
        private lateinit var instance: MyApplication

        @JvmStatic
        fun get(): MyApplication = instance
    }
}
