/*
 * Shared setup for search screens that implement SearchHost: it wires the ViewPager, TabLayout and
 * SearchPagerAdapter into the host, keeps the search history in DatabaseRepository, and debounces
 * queries. setupSearchPager must run before the other helpers, because they read
 * host.searchViewPager and host.searchViewPageAdapter, which only it sets.
 */
package com.nordemex.elnezo.ui.main.search

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import androidx.viewpager.widget.ViewPager
import app.di.network.Resource
import app.search.results.DeferredSearchCall
import app.search.results.SearchHost
import app.search.results.SearchPagerAdapter
import com.google.android.material.tabs.TabLayout
import com.nordemex.elnezo.core.datamodel.DatabaseRepository
import com.nordemex.elnezo.core.datamodel.search.SearchHistoryTerm
import com.nordemex.elnezo.ui.main.search.shared.SearchViewPagerTab
import com.nordemex.elnezo.ui.main.search.shared.deleteOldSearchHistory
import com.nordemex.elnezo.ui.main.search.shared.insertSearchHistory
import java.util.EnumSet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import mobile.app.sunrise.cloudpbx.R

// Helpers shared by the two search hosts, SearchFragment and SearchDialogFragment.

/** The search history keeps this many terms. */
private const val SEARCH_HISTORY_SIZE = 10

/** The result page shown now; the pager's adapter hands back the fragment it holds for it. */
fun currentSearchFragment(host: SearchHost): Fragment =
    host.searchViewPageAdapter.instantiateItem(host.searchViewPager, host.searchViewPager.currentItem) as Fragment

/** Stores the term in the search history, which keeps the last ten terms. */
fun saveSearchTerm(term: String, repository: DatabaseRepository) {
    // Runs off the main thread, and the trim follows the insert in the same coroutine, so it sees
    // the new term.
    GlobalScope.launch(Dispatchers.IO) {
        insertSearchHistory(repository, term)
        deleteOldSearchHistory(repository)
    }
}

/**
 * Returns the repository's live history, asking for SEARCH_HISTORY_SIZE (10) terms.
 */
fun observeSearchResults(repository: DatabaseRepository): MutableLiveData<Resource<List<SearchHistoryTerm>>> =
    repository.getSearchHistory(SEARCH_HISTORY_SIZE)

/** One page and one tab per entry of tabs, in their order. */
fun setupSearchPager(
    host: SearchHost,
    viewPager: ViewPager,
    fragmentManager: FragmentManager,
    tabLayout: TabLayout,
    tabs: EnumSet<SearchViewPagerTab>
) {
    host.searchViewPager = viewPager
    host.searchViewPageAdapter = SearchPagerAdapter(fragmentManager, tabs)
    viewPager.adapter = host.searchViewPageAdapter
    tabLayout.setupWithViewPager(viewPager)
    // Titles are set last because the tabs exist only after setupWithViewPager builds them from
    // the adapter, and a missing tab at a position is skipped.
    tabs.forEachIndexed { position, tab -> tabLayout.getTabAt(position)?.setText(tabTitle(tab)) }
}

/** Searches for text once typing pauses: a newer text replaces the one still waiting. */
fun SearchHost.search(text: String) {
    // Cancels the call still queued for an older text, so when several texts arrive quickly only
    // the newest is searched.
    pendingRunnable?.let { handler.removeCallbacks(it) }
    val job = DeferredSearchCall(this, text)
    pendingRunnable = job
    post(job)
}

/** The search field's hint for the tab shown now. */
fun queryHintFor(host: SearchHost, context: Context?): String? {
    // EnumSet iterates in the enum's declaration order, and pages map to tabs in that order: with
    // tabs {PHONE, GROUP} and page 1, the hint names the group tab. An out-of-range page or a null
    // context gives null.
    val tab = host.searchViewPageAdapter.tabs.elementAtOrNull(host.searchViewPager.currentItem) ?: return null
    return context?.getString(R.string.fragment_search_query_hint, context.getString(tabTitle(tab)))
}

private fun tabTitle(tab: SearchViewPagerTab): Int = when (tab) {
    SearchViewPagerTab.PHONE -> R.string.fragment_search_tab_phone
    SearchViewPagerTab.AUDIO -> R.string.fragment_search_tab_audio
    SearchViewPagerTab.GROUP -> R.string.fragment_search_tab_group
    SearchViewPagerTab.LOCAL_CONTACTS -> R.string.fragment_search_tab_local_contacts
}
