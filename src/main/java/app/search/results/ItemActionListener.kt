/*
 * A click listener bound to one search result and one action, which forwards to the adapter's
 * clickListener.
 */
package app.search.results

import android.view.View
import com.nordemex.elnezo.ui.main.search.shared.SearchItem

/**
 * Action on a result: mode 0 opens the item's details, mode 1 calls its first number.
 */
class ItemActionListener(
    private val mode: Int,
    private val adapter: SearchResultsAdapter,
    private val item: SearchItem
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> adapter.clickListener.onValueSelected(item)
            // Reads the first entry of item.numbers, so mode 1 needs a result with at least one
            // number. Any mode other than 0 or 1 does nothing.
            1 -> adapter.clickListener.onTextPair(item.name, item.numbers[0])
        }
    }
}
