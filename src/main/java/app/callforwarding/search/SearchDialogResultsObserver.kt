/*
 * Listens to a Resource stream and, on a SUCCESS status, fills the dialog fragment's
 * single-history RecyclerView with the returned items. A null resource, any other status, or null
 * data leaves the list unchanged. The list's own fragment and the parentDialog handed to the
 * adapter are taken separately.
 */
package app.callforwarding.search

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import app.search.results.SearchHistoryAdapter
import com.nordemex.elnezo.core.datamodel.search.SearchHistoryTerm

import com.nordemex.elnezo.core.network.Status
import com.nordemex.elnezo.ui.main.search.SearchDialogFragment

import app.di.network.Resource

class SearchDialogResultsObserver<T>(private val dialogFragment: SearchDialogFragment, private val parentDialog: SearchDialogFragment) : Observer<Resource<T>> {

    @Suppress("UNCHECKED_CAST")
    override fun onChanged(resource: Resource<T>?) {
        when (resource?.status) {
            Status.SUCCESS -> {
                // Null data hits the elvis return, so the previously shown adapter stays in place.
                val cs: Iterable<T> = resource.data as Iterable<T>? ?: return

                dialogFragment.binding.fragmentSearchSingleHistoryListRv.apply {
                    // Each success installs a new layout manager and adapter, replacing the old
                    // ones rather than updating them.
                    layoutManager = LinearLayoutManager(context)
                    adapter = SearchHistoryAdapter(cs.toList() as List<SearchHistoryTerm>, context, parentDialog)
                }
            }
            else -> {}
        }
    }

}
