/*
 * Switches SearchDialogFragment between its compact and extended search layouts as its fields gain
 * or lose focus. mode selects the field: 0 is the extended field and 1 is the compact one. any is
 * cast to SearchDialogFragment on every focus change.
 */
package com.nordemex.elnezo.ui.main.search

import android.view.View
import mobile.app.sunrise.cloudpbx.R

class SearchFocusListener(private val mode: Int, private val any: Any): View.OnFocusChangeListener {

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        when (mode) {
            0 -> {
                if (hasFocus) {
                    (any as SearchDialogFragment).binding.searchSingleFragmentTabLayout.visibility = View.VISIBLE
                } else {
                    // Losing focus restores the compact field, back button and toolbar-coloured
                    // plate, and hides the tabs.
                    val fragment: SearchDialogFragment = any as SearchDialogFragment
                    fragment.binding.searchSingleFragmentTabLayout.visibility = View.GONE
                    fragment.binding.fragmentSearchSingleExtendedSearch.visibility = View.GONE
                    fragment.binding.fragmentSearchSingleExtendedBackbtn.visibility = View.GONE
                    fragment.binding.fragmentSearchSingleSearch.visibility = View.VISIBLE
                    fragment.binding.fragmentSearchSingleBackbtn.visibility = View.VISIBLE
                    fragment.binding.fragmentSearchSingleSearchPlate.background = fragment.requireContext().resources.getDrawable(R.color.toolbarColor, null)
                }
            }
            1 -> {
                if (hasFocus) {
                    (any as SearchDialogFragment).showExtendedSearch()
                }
            }
            else -> {
                // Any mode other than 0 or 1 throws on the first focus change.
                throw NullPointerException()
            }
        }
    }
}
