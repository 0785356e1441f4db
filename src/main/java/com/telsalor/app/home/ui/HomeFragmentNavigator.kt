package com.telsalor.app.home.ui

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.fragment.FragmentNavigator

/**
 * Tab navigator of HomeActivity: each tab's fragment is created once and then hidden or shown,
 * so a tab keeps its state and list position when the user comes back to it.
 */
@Navigator.Name("fragment")
class HomeFragmentNavigator(
    private val context: Context,
    private val manager: FragmentManager,
    private val containerId: Int
) : FragmentNavigator(context, manager, containerId) {

    override fun navigate(
        destination: Destination,
        args: Bundle?,
        navOptions: NavOptions?,
        navigatorExtras: Navigator.Extras?
    ): NavDestination? {
        // A transaction after the state is saved would throw; returning null means no navigation
        // happens.
        if (manager.isStateSaved) return null
        // One fragment per destination id, found again under this tag on later visits.
        val tag = destination.id.toString()
        val transaction = manager.beginTransaction()
        manager.primaryNavigationFragment?.let { transaction.hide(it) }
        var fragment = manager.findFragmentByTag(tag)
        if (fragment == null) {
            fragment = manager.fragmentFactory.instantiate(context.classLoader, destination.className)
            // Only a newly created fragment gets args; later visits with other args don't reach
            // it.
            fragment.arguments = args
            transaction.add(containerId, fragment, tag)
        } else {
            transaction.show(fragment)
        }
        transaction.setPrimaryNavigationFragment(fragment)
        transaction.setReorderingAllowed(true)
        // Runs at once, so primaryNavigationFragment is current for the next navigate; nothing
        // goes on the back stack.
        transaction.commitNow()
        return destination
    }
}
