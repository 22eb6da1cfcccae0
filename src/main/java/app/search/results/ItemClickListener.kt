/*
 * Tap handler tied to one result row's holder and item, which it hands to the adapter's
 * onCardClicked.
 */
package app.search.results

import android.view.View
import com.nordemex.elnezo.ui.main.search.shared.SearchItem

class ItemClickListener(private val adapter: SearchResultsAdapter,
                        private val holder: ResultViewHolder,
                        private val item: SearchItem
)  : View.OnClickListener {

    override fun onClick(v: View?) {
        adapter.onCardClicked(holder, item)
    }
}
