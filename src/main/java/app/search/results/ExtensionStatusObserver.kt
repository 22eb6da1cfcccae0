/*
 * Copies extension statuses onto the fragment's search items by matching each status's exten
 * against every number of every item, then refreshes the result list once. An empty list changes
 * nothing and skips the refresh.
 */
package app.search.results

import androidx.lifecycle.Observer as LiveDataObserver
import com.nordemex.elnezo.core.datamodel.extension.VoicecontrolExtension
import com.nordemex.elnezo.ui.main.search.shared.SearchViewPagerFragment

class ExtensionStatusObserver<T : Any?>(private val fragment: SearchViewPagerFragment) : LiveDataObserver<T> {
    override fun onChanged(data: T) {
        data as ArrayList<VoicecontrolExtension>
        if (data.isNotEmpty()) {
            for (status in data) {
                for (item in fragment.searchItems) {
                    for (number in item.numbers) {
                        if (number == status.exten) {
                            // A later matching status overwrites an earlier one: if one item has
                            // numbers 201 and 202 and the status for 202 comes last, the item ends
                            // with that status.
                            item.position = status.status
                        }
                    }
                }
            }
            fragment.getSearchAdapter().notifyDataSetChanged()
        }
    }
}
