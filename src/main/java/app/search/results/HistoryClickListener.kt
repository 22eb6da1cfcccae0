/*
 * Tap handler for one history row that sends its term's text to the adapter's HistoryTermListener.
 */
package app.search.results

import android.view.View
import com.nordemex.elnezo.core.datamodel.search.SearchHistoryTerm

class HistoryClickListener(private val adapter: SearchHistoryAdapter,
                           private val term: SearchHistoryTerm
)  : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.clickListener.onTermSelected(term.term)
    }
}
