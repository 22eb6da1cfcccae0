/*
 * On a click, if the last fragment in the fragment manager is not a SearchFragment, passes a newly
 * created SearchFragment to hideFragment, then refreshes the toolbar title and selects the search
 * tab.
 */
package com.nordemex.elnezo.ui.main

import android.view.View
import com.nordemex.elnezo.ui.main.search.SearchFragment

class SearchTabClickListener(val activity: MainActivity) : (View) -> Unit {
    override fun invoke(view: View) {
        if (activity.supportFragmentManager.fragments[activity.supportFragmentManager.fragments.size -1] !is SearchFragment) {
            activity.hideFragment(SearchFragment())
            activity.updateToolbarTitle()
            activity.selectSearchTab()
        }
    }
}
