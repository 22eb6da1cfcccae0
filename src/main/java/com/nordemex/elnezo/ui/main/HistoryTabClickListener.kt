/*
 * On a click, if the last fragment in the fragment manager is not a HistoryFragment, passes the
 * activity's history fragment to hideFragment, refreshes the toolbar title and selects the history
 * tab.
 */
package com.nordemex.elnezo.ui.main

import android.view.View
import com.nordemex.elnezo.ui.main.history.HistoryFragment

class HistoryTabClickListener(val activity: MainActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        if (activity.supportFragmentManager.fragments[activity.supportFragmentManager.fragments.size -1] !is HistoryFragment) {
            activity.hideFragment(activity.historyFragment)
            activity.updateToolbarTitle()
            activity.selectHistoryTab()
        }
    }
}
