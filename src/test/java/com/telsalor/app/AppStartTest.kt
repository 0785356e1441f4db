/*
 * Checks that a plain launch reaches HomeActivity with a three-item bottom navigation bar whose
 * selected item is the home tab.
 */
package com.telsalor.app

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.telsalor.app.home.ui.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest : AppTest() {
    @Test
    fun launcherStartsHomeWithThreeTabs() {
        // launchApp resolves the manifest's launcher intent, so this also checks which activity
        // the manifest marks as launcher.
        val activity = launchApp()
        assertTrue(activity is HomeActivity)
        val nav = activity.findViewById<BottomNavigationView>(R.id.nav_view)
        assertEquals(3, nav.menu.size())
        assertEquals(R.id.tab_home_fragment, nav.selectedItemId)
    }
}
