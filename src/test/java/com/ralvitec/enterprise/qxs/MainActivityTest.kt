package com.ralvitec.enterprise.qxs

import android.view.View
import com.ralvitec.enterprise.qxs.Screens.idle
import com.ralvitec.enterprise.qxs.Screens.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun startsOnHomeSwitchesTabsAndLeavesOnSecondBack() {
        val main = Screens.main()
        assertTrue(main.findViewById<View>(R.id.tab_1).isSelected)
        assertTrue(main.homeFragment!!.isVisible)
        assertEquals(null, main.mineFragment)

        tap(main.findViewById(R.id.tab_3))
        assertTrue(main.findViewById<View>(R.id.tab_3).isSelected)
        assertFalse(main.findViewById<View>(R.id.tab_1).isSelected)
        assertTrue(main.mineFragment!!.isVisible)
        assertTrue(main.homeFragment!!.isHidden)

        main.onBackPressed()
        idle()
        assertEquals("再按一次退出程序", Screens.toast())
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }
}
