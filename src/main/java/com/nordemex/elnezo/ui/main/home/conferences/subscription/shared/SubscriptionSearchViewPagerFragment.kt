/*
 * Abstract base for one search page: subclasses implement performSearch, while this class builds
 * the result list, paging, retry and pull-to-refresh wiring and opens the subscribe dialog when an
 * item is picked. Each onResume searches again from offset zero with the term read through
 * subscriptionSearchFragmentListener. Each onPause stops observing searchRequest and empties the
 * list, so results are rebuilt on every return. subscriptionSearchFragmentListener and
 * conferenceUpdateListener are lateinit: the first must be set before onResume and the second
 * before a dialog child attaches, or the access throws.
 */
package com.nordemex.elnezo.ui.main.home.conferences.subscription.shared

import androidx.lifecycle.ViewModelProvider

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.phonebook.AppUtils
import app.datasource.ElnezoRepository
import app.di.network.Resource
import app.di.network.SseConnector
import app.conference.subscribe.ConferenceUpdateListenerHost
import app.conference.subscribe.SearchCallback
import app.conference.subscribe.SubscribeConferenceDialogFragment
import app.conference.subscribe.SubscribeConferenceListener
import j.a.a.a.a.d0.c.subscriptionsearch.ui.RefreshListener
import j.a.a.a.a.d0.c.subscriptionsearch.ui.RetryClickListener
import j.a.a.a.a.d0.c.subscriptionsearch.ui.SearchPage
import j.a.a.a.a.d0.c.subscriptionsearch.ui.SearchScrollListener
import j.a.a.a.a.d0.c.subscriptionsearch.ui.SearchTermProvider
import j.a.a.a.a.d0.c.subscriptionsearch.ui.SubscriptionSearchAdapter
import app.factories.shared.BaseExtensionFragment
import com.nordemex.elnezo.core.datamodel.conference.AudioConferenceAvailableData
import com.nordemex.elnezo.ui.main.shared.ExtendedFABViewModel
import mobile.app.sunrise.cloudpbx.R
import androidx.lifecycle.MutableLiveData
import javax.inject.Inject

/**
 * One page (tab) of the search view pager
 */
abstract class SubscriptionSearchViewPagerFragment() :
	BaseExtensionFragment(),
	SearchCallback, SearchPage, ConferenceUpdateListenerHost {

	/**
	 * Read by getSearchString, so it must be assigned before the first onResume.
	 */
	lateinit var subscriptionSearchFragmentListener: SearchTermProvider

	@Inject lateinit var viewModelFactory: ViewModelProvider.Factory


	@Inject lateinit var onlineRepository: ElnezoRepository

	@Inject lateinit var searchViewModelFactory: SseConnector



	/**
	 * Not assigned in this class; cancelSearch and onPause check isInitialized because a page can
	 * pause before any search has set it.
	 */
	lateinit var searchRequest: MutableLiveData<Resource<List<AudioConferenceAvailableData>>>
	/**
	 * Scoped to the host activity, so the fab state it controls is shared with that activity's
	 * other fragments.
	 */
	val extendedFabViewModel: ExtendedFABViewModel by activityViewModels()
	var searchItems = ArrayList<SubscriptionSearchItem>()

	lateinit var mSubscriptionSearchAdapter: SubscriptionSearchAdapter

	lateinit var conferenceUpdateListener: SubscribeConferenceListener

	override fun setUpdateListener(listener: SubscribeConferenceListener) {
		conferenceUpdateListener = listener
	}

	companion object {
		/**
		 * Every new or repeated search starts at this offset, and the scroll listener receives it
		 * too.
		 */
		const val DEFAULT_OFFSET = 0
	}

	/**
	 * Runs for each child attached; dialogs are shown on childFragmentManager, so each one
	 * receives conferenceUpdateListener here.
	 */
	override fun onAttachFragment(childFragment: Fragment) {
		if (childFragment is SubscribeConferenceDialogFragment) {
			childFragment.setUpdateListener(conferenceUpdateListener)
		}
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		return inflater.inflate(R.layout.fragment_search_result, container, false)
	}

	/**
	 * Repeat the search with the current search term and stop the refresh indicator
	 */
	override fun onResume() {
		// The term is read live from the provider, so a resume picks up any term changed while
		// paused; the refresh spinner is then stopped without waiting for results.
		performSearch(
			getSearchString(),
			DEFAULT_OFFSET
		)

		requireView().findViewById<SwipeRefreshLayout>(R.id.search_refresh_layout).isRefreshing =
			false
		super.onResume()
	}

	/**
	 * The search query fo the search field has been changed
	 */
	open fun onSearchQueryChanged(searchString: String) {
		// Hides the empty-result view first so it does not linger from the previous term while the
		// new search runs.
		requireView().findViewById<ConstraintLayout>(R.id.fragment_search_no_result)
			.visibility = View.GONE
		performSearch(
			searchString,
			DEFAULT_OFFSET
		)
	}

	fun getSearchString(): String {
		return subscriptionSearchFragmentListener.getSearchTerm()
	}

	/**
	 * Cancel search
	 */
	open fun cancelSearch() {
		if (::searchRequest.isInitialized) {
			searchRequest.removeObservers(this)
		}
	}

	/**
	 * Search for the given term from the given offset and update the UI
	 */
	abstract fun performSearch(searchString: String, offset: Int)

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// Built here, once the view exists; passing this lets the adapter call onSearchRequested
		// when an item is picked.
		mSubscriptionSearchAdapter = SubscriptionSearchAdapter(
			searchItems,
			requireContext(),
			this
		)

		val searchRecyclerView = view.findViewById<RecyclerView>(R.id.fragment_search_rv)

		val verticalLayoutManager = LinearLayoutManager(context)

		// Safe call: if the layout has no such RecyclerView, the layout manager, adapter and
		// paging setup are all skipped.
		searchRecyclerView?.apply {
			layoutManager = verticalLayoutManager
			adapter = mSubscriptionSearchAdapter
			addOnScrollListener(
				SearchScrollListener(
					this@SubscriptionSearchViewPagerFragment,
					view,
					verticalLayoutManager, verticalLayoutManager, DEFAULT_OFFSET,
					25
				)
			)
		}

		// retry
		requireView().findViewById<TextView>(R.id.fragment_search_result_retry)
			.setOnClickListener(RetryClickListener(this))

		// pull to refresh
		requireView().findViewById<SwipeRefreshLayout>(R.id.search_refresh_layout)
			.setOnRefreshListener(RefreshListener(this))

		requireView().findViewById<SwipeRefreshLayout>(R.id.search_refresh_layout).setColorSchemeColors(
			resources.getColor(R.color.colorPrimary, requireContext().theme))
	}

	/**
	 * Hide the keyboard and show the subscribe dialog for the selected conference: the adapter
	 * hands over the service number and the display name.
	 */
	override fun onSearchRequested(number: String, presentationName: String?) {
		// A null display name falls back to the number, so a pick of (123, null) opens the dialog
		// with 123 as both name and number.
		val dialog = SubscribeConferenceDialogFragment.newInstance(presentationName ?: number, number)
		AppUtils.hideSoftKeyboard(requireActivity(), view?.rootView)
		// Showing on childFragmentManager triggers onAttachFragment, which hands the dialog its
		// update listener.
		dialog.show(this.childFragmentManager, "Details")
	}

	/**
	 * Looks views up in this page's view; the result page keeps them until its view is destroyed.
	 */
	open fun findCachedView(id: Int): View? = view?.findViewById(id)

	/**
	 * Set the extended fab back to be displayed
	 */
	override fun onDestroy() {
		extendedFabViewModel.show()
		super.onDestroy()
	}

	/**
	 * Stop observing the search and clear the results
	 */
	override fun onPause() {
		super.onPause()
		if (::searchRequest.isInitialized) {
			searchRequest.removeObservers(this)
		}
		// clear data
		searchItems.clear()
		// Notifying after the clear keeps the RecyclerView from binding rows that no longer exist;
		// onResume then starts a fresh search.
		mSubscriptionSearchAdapter.notifyDataSetChanged()
	}
}
