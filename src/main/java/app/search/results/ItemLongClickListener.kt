/*
 * Long-press handler that copies a result's first phone number through PhoneNumberCopier, using
 * the adapter's context and imageLoader.
 */
package app.search.results

import android.view.View
import app.factories.shared.PhoneNumberCopier
import com.nordemex.elnezo.ui.main.search.shared.SearchItem

class ItemLongClickListener(private val adapter: SearchResultsAdapter, private val item: SearchItem)
    : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        // first() throws on an empty list, so each item needs at least one number; returning true
        // consumes the long press.
        val number = item.numbers.first()
        PhoneNumberCopier().copyPhoneNumber(adapter.context, adapter.imageLoader, number)
        return true
    }
}
