/*
 * A row click listener for the call-forward destination search list; it reads
 * adapter.selectDestinationListener at click time, so a listener set on the adapter after binding
 * is still used.
 */
package com.nordemex.elnezo.ui.main.settings.callforward.search.shared

import android.view.View

import app.callforward.search.destination.DestinationSearchAdapter
import app.callforward.search.destination.DestinationSearchItem

class DestinationClickListener(
    private val adapter: DestinationSearchAdapter,
    private val destination: DestinationSearchItem
) : (
    View
) -> Unit {
    /**
     * Reports this row's destination to the adapter's selection listener when the row is clicked.
     */
    override fun invoke(it: View) {
        adapter.selectDestinationListener.onDestinationClicked(destination.destination)
    }
}
