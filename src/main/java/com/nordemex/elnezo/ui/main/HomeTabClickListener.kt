/*
 * On a click, if the last fragment in the fragment manager is not a HomeFragment, passes the
 * activity's home fragment to hideFragment, refreshes the toolbar title and selects the favorites
 * tab.
 */
package com.nordemex.elnezo.ui.main

import android.view.View
import com.nordemex.elnezo.ui.main.home.HomeFragment

class HomeTabClickListener(val activity: MainActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        if (activity.supportFragmentManager.fragments[activity.supportFragmentManager.fragments.size -1] !is HomeFragment) {
            activity.hideFragment(activity.homeFragment)
            activity.updateToolbarTitle()
            activity.selectFavoritesTab()
        }
    }
}
