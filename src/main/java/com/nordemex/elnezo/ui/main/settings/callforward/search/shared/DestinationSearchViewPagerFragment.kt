package com.nordemex.elnezo.ui.main.settings.callforward.search.shared

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.di.network.Resource
import com.nordemex.elnezo.core.network.Status
import app.ui.call.BaseMessageFragment
import app.search.results.SearchListMarker
import app.callforward.search.destination.DestinationLabel
import app.callforward.search.destination.DestinationSearchAdapter
import app.callforward.search.destination.DestinationSearchItem
import app.callforward.search.destination.ErrorRetryClickListener
import app.callforward.search.destination.ExtensionStatusObserver
import app.callforward.search.destination.SearchRefreshListener
import app.callforward.search.destination.SearchScrollListener
import app.factories.callforward.shared.DestinationSelectListener
import app.factories.shared.ExtensionListener

import com.nordemex.elnezo.core.datamodel.callforward.Destination
import com.nordemex.elnezo.core.datamodel.extension.VoicecontrolExtension

import mobile.app.sunrise.cloudpbx.R

import javax.inject.Inject

/**
 * Subclasses decide what to search by implementing search. This class shows the results
 * in the list, pages through them and reports the chosen destination.
 */
abstract class DestinationSearchViewPagerFragment : BaseMessageFragment(), SearchListMarker,
    DestinationSelectListener {
    /**
     * Scoped to the parent fragment, so all sibling pages under one parent share these results and
     * this selection.
     */
    val viewModel: DestinationSearchViewModel by viewModels(
        { requireParentFragment() },
        { factory }
    )
    lateinit var mSearchAdapter: DestinationSearchAdapter

    /**
     * Replaced on every search call; stopSearch only detaches observers from the latest request.
     */
    private lateinit var searchRequest: MutableLiveData<Resource<ArrayList<Destination>>>
    lateinit var searchFragmentListener: DestinationLabel
    private lateinit var extensionListener: ExtensionListener
    private lateinit var voiceControlExtensionListObserver: Observer<ArrayList<VoicecontrolExtension>?>
    val searchString: String
        get() = searchFragmentListener.getLabel()
    val requiredContext: Context
        get() = requireContext()

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    companion object {
        /**
         * Offset that starts a new search and clears the results shown so far.
         */
        const val defaultOffset = 0
    }

    /**
     * Triggers search request with given search string [searchString] and offset [offset]
     *
     * @param offset the offset of the results to load
     */
    abstract fun search(searchString: String, offset: Int)

    /**
     * Publishes the choice through the shared view model, so the parent and sibling pages see it.
     */
    override fun onDestinationClicked(item: Destination) {
        viewModel.selectedDestination.value = item
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement ExtensionListener, or this cast throws
        // ClassCastException.
        extensionListener = context as ExtensionListener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_destination_search_result, container, false)
    }

    /**
     * Loads the destinations matching [filter] and [searchString] from the data repository
     * and shows them in the result list
     *
     * @param searchString the search string
     * @param offset the offset of the results to load; [defaultOffset] clears the current results
     */
    fun performSearch(filter: String, searchString: String, offset: Int) {
        // A first-page load drops the old rows, so results from an earlier query don't stay above
        // the new ones.
        if (offset == defaultOffset) {
            stopSearch()
            viewModel.searchResults.clear()
            mSearchAdapter.notifyDataSetChanged()
        }
        // The offset is passed shifted by one, so defaultOffset 0 reaches the repository as 1.
        // Keep the page size of 25 equal to the one given to SearchScrollListener.
        searchRequest = viewModel.dataRepository.getDestinations(filter, offset + 1, 25, searchString, "name")
        searchRequest.observe(this, object : Observer<Resource<ArrayList<Destination>>> {
            override fun onChanged(response: Resource<ArrayList<Destination>>) {
                when (response.status) {
                    Status.LOADING -> {
                        // Pull-to-refresh shows its own indicator
                        if (!requireView().findViewById<SwipeRefreshLayout>(R.id.search_refresh_layout).isRefreshing) requireView().findViewById<FrameLayout>(
                            R.id.search_result_loading
                        ).visibility = View.VISIBLE
                    }
                    Status.SUCCESS -> {
                        requireView().findViewById<FrameLayout>(R.id.search_result_loading).visibility = View.GONE
                        requireView().findViewById<SwipeRefreshLayout>(R.id.search_refresh_layout).isRefreshing = false
                        // A null payload only hides the loading indicators and leaves the list
                        // unchanged.
                        response.data?.let { list ->
                            list.forEach {
                                // Prefers the extension number and falls back to the formatted
                                // display number.
                                val searchNumber = it.phoneExtensionNumber ?: it.phoneNumberFormatDisplay
                                viewModel.searchResults.add(
                                    DestinationSearchItem(
                                        numbers = listOf(searchNumber.toString()),
                                        status = -1,
                                        destination = it
                                    )
                                )
                            }
                            // Checks the whole accumulated list, so the no-result view appears
                            // only when no loaded page returned anything.
                            if (viewModel.searchResults.isEmpty()) {
                                requireView().findViewById<ConstraintLayout>(R.id.fragment_search_no_result).visibility = View.VISIBLE
                            }

                            mSearchAdapter.notifyDataSetChanged()
                        }
                    }
                    Status.ERROR -> {
                        Log.e(
                            this@DestinationSearchViewPagerFragment.javaClass.simpleName,
                            "Error searching for call forwarding destinations: ${response.message}"
                        )
                        // The error view stays visible until something else hides it; the retry
                        // button is wired in onViewCreated.
                        requireView().findViewById<ConstraintLayout>(R.id.fragment_search_result_error).visibility = View.VISIBLE
                        requireView().findViewById<FrameLayout>(R.id.search_result_loading).visibility = View.GONE
                    }
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches from the pending request before the results are cleared, so a late response
        // can't add rows.
        stopSearch()
        extensionListener.getVoicecontrolExtensions().removeObservers(this)
        viewModel.searchResults.clear()
        mSearchAdapter.notifyDataSetChanged()
    }

    /**
     * Empties the shown results, e.g. before a new query runs.
     */
    fun clearResults() {
        viewModel.searchResults.clear()
        mSearchAdapter.notifyDataSetChanged()
    }

    open fun stopSearch() {
        // No search may have started yet, and reading an unset lateinit would throw.
        if (::searchRequest.isInitialized) {
            searchRequest.removeObservers(this)
        }
    }

    override fun onResume() {
        // Removes this fragment's earlier observer first, so repeated resumes don't register it
        // twice.
        extensionListener.getVoicecontrolExtensions().removeObservers(this)
        voiceControlExtensionListObserver = ExtensionStatusObserver<ArrayList<VoicecontrolExtension>>(this)
        extensionListener.getVoicecontrolExtensions().observe(this, voiceControlExtensionListObserver)

        // Every resume reloads the first page for the current label, which replaces the shown
        // results.
        search(searchString, defaultOffset)
        // The list's own loading overlay is used here, not the pull-to-refresh spinner.
        requireView().findViewById<SwipeRefreshLayout>(R.id.search_refresh_layout).isRefreshing = false
        super.onResume()
    }

    /**
     * Replaces the current search result items  with the items that match the new string changes
     *
     * @param searchString new string changes to search numbers or names based on them
     */
    open fun onSearchStringChanged(searchString: String) {
        // A new query starts empty, so the previous no-result state is hidden before reloading.
        requireView().findViewById<ConstraintLayout>(R.id.fragment_search_no_result).visibility = View.GONE
        search(searchString, defaultOffset)
    }

    override fun onPause() {
        super.onPause()
        // Stop observing the extension list while paused
        if (extensionListener.getVoicecontrolExtensions().hasObservers()) {
            // onResume registers a new observer, so this one is removed while paused.
            extensionListener.getVoicecontrolExtensions().removeObservers(this)
        }
    }

    /**
     * Called immediately after [onCreateView] has returned, but before any saved state has been restored in to the view.
     * This gives subclasses a chance to initialize themselves once they know their view hierarchy has been completely created.
     * The fragment's view hierarchy is not however attached to its parent at this point.
     *
     * @param view the fragment's root view
     * @param savedInstanceState the fragment's previously saved state, if any
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The adapter is given the view model's list itself. Changing that list and then calling
        // notifyDataSetChanged is what updates the rows.
        mSearchAdapter = DestinationSearchAdapter(viewModel.searchResults, requireContext(), this)
        view.findViewById<RecyclerView>(R.id.fragment_search_rv)?.apply {
            val layoutManager = LinearLayoutManager(this@DestinationSearchViewPagerFragment.context)
            this.layoutManager = layoutManager
            adapter = mSearchAdapter
            // Loads further pages while scrolling, starting from defaultOffset in steps of 25.
            addOnScrollListener(
                SearchScrollListener(
                    this@DestinationSearchViewPagerFragment,
                    view,
                    layoutManager,
                    layoutManager,
                    defaultOffset,
                    25,
                    true
                )
            )
        }
        requireView().findViewById<TextView>(R.id.fragment_search_result_retry).setOnClickListener(ErrorRetryClickListener(this))
        requireView().findViewById<SwipeRefreshLayout>(R.id.search_refresh_layout).setOnRefreshListener(SearchRefreshListener(this))
        requireView().findViewById<SwipeRefreshLayout>(R.id.search_refresh_layout).setColorSchemeColors(resources.getColor(R.color.colorPrimary, requiredContext.theme))
    }
}
