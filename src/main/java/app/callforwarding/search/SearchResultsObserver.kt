/*
 * Listens to a Resource stream and, on a SUCCESS status, shows the returned items in the
 * fragment's history RecyclerView. A null resource, any other status, or null data changes
 * nothing. The parentFragment, not the list's owner, is what the adapter receives.
 */
package app.callforwarding.search

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import app.search.results.SearchHistoryAdapter
import com.nordemex.elnezo.core.datamodel.search.SearchHistoryTerm

import com.nordemex.elnezo.core.network.Status
import com.nordemex.elnezo.ui.main.search.SearchFragment

import app.di.network.Resource

class SearchResultsObserver<T>(private val fragment: SearchFragment, private val parentFragment: SearchFragment) : Observer<Resource<T>> {

    @Suppress("UNCHECKED_CAST")
    override fun onChanged(resource: Resource<T>?) {
        when (resource?.status) {
            Status.SUCCESS -> {
                // Returning on null data keeps whatever adapter was set by an earlier success.
                val cs: Iterable<T> = resource.data as Iterable<T>? ?: return

                fragment.binding.fragmentSearchHistoryListRv.apply {
                    layoutManager = LinearLayoutManager(context)
                    // The items are cast to SearchHistoryTerm without checking, so T must really
                    // be that type.
                    adapter = SearchHistoryAdapter(cs.toList() as List<SearchHistoryTerm>, context, parentFragment)
                }
            }
            else -> {}
        }
    }

}
