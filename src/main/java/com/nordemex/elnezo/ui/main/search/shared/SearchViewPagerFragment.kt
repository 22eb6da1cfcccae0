/*
 * Abstract base fragment that shows paged contact search results in a RecyclerView, with
 * pull-to-refresh, loading, error and no-result views. Subclasses supply loadPage and
 * filterResults, and requestSearch is the shared step that fetches one page from the repository,
 * maps each Search record to a SearchItem and appends it to searchItems. The adapter holds that
 * same list, so every change here is followed by notifyDataSetChanged. The binding is created in
 * onCreateView and the adapter in onViewCreated, while searchFragmentListener must be assigned
 * before onResume because the query is read from it.
 */
package com.nordemex.elnezo.ui.main.search.shared

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.datasource.ElnezoRepository
import app.di.network.Resource
import com.nordemex.elnezo.core.network.Status
import app.ui.binding.RecyclerRefreshBinding
import app.search.results.ErrorRetryClickListener
import app.search.results.ExtensionStatusObserver
import app.search.results.RefreshListener
import app.search.results.SearchCallbacks
import app.search.results.SearchListMarker
import app.search.results.SearchScrollListener
import app.search.results.SearchResultsAdapter
import app.factories.shared.BaseExtensionFragment
import app.factories.shared.CardItemOpenedListener
import app.factories.shared.ScrollToPositionRunnable
import app.factories.shared.TextPairCallback
import app.phonebook.PhoneNumberValidator
import com.nordemex.elnezo.core.datamodel.CardState
import com.nordemex.elnezo.core.datamodel.search.Search
import com.nordemex.elnezo.ui.main.shared.BottomAppBarViewModel
import java.io.Serializable
import javax.inject.Inject
import mobile.app.sunrise.cloudpbx.R

abstract class SearchViewPagerFragment : BaseExtensionFragment(false), TextPairCallback, SearchListMarker, CardItemOpenedListener {
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var onlineRepository: ElnezoRepository
    private val bottomAppBarViewModel: BottomAppBarViewModel by activityViewModels()
    private lateinit var binding: RecyclerRefreshBinding
    /**
     * The adapter is built with this exact list instance, so assigning a new list here would leave
     * the adapter showing the old one.
     */
    var searchItems: ArrayList<SearchItem> = ArrayList()

    /**
     * Holds only the latest request so cancelRequest can detach this fragment from it before a new
     * one starts.
     */
    lateinit var searchRequest: LiveData<Resource<List<Search>>>
    /**
     * Must be set before onResume, onTextPair or onValueSelected run, or the lateinit access
     * throws.
     */
    lateinit var searchFragmentListener: SearchCallbacks
    private lateinit var mSearchAdapter: SearchResultsAdapter

    override fun onTextPair(name: String, number: String) {
        searchFragmentListener.onSearch(name, number)
    }

    override fun onPositionOpened(position: Int) {
        // Queues the scroll on the RecyclerView's message queue instead of running it inside the
        // opening callback.
        getRecyclerView().postDelayed(ScrollToPositionRunnable(this, position), 1)
    }

    override fun onValueSelected(item: Serializable, position: Int?) {
        // Any item that is not a SearchItem throws ClassCastException here.
        searchFragmentListener.onItemSelected(item as SearchItem)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_search_result, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        cancelRequest()
        // Uses the fragment as owner, matching the registration in onResume.
        extensionListener.getVoicecontrolExtensions().removeObservers(this)
        searchItems.clear()
        mSearchAdapter.notifyDataSetChanged()
    }


    override fun onResume() {
        // Removing first means each resume leaves exactly one ExtensionStatusObserver registered,
        // not one per resume.
        extensionListener.getVoicecontrolExtensions().removeObservers(this)
        voicecontrolExtensionListObserver = ExtensionStatusObserver(this)
        extensionListener.getVoicecontrolExtensions().observe(this, voicecontrolExtensionListObserver!!)
        this.binding.fragmentSearchNoResult.visibility = View.GONE
        bottomAppBarViewModel.show()

        // Every resume reloads from offset 0, so the list restarts at the first page.
        loadPage(getSearchString(), INITIAL_OFFSET)

        this.binding.searchRefreshLayout.isRefreshing = false

        super.onResume()
    }


    open fun onSearchQueryChanged(searchString: String) {
        // Without a view, binding may be missing or belong to a destroyed view, so the query
        // change is ignored.
        if (view == null) {
            return
        }

        this.binding.fragmentSearchNoResult.visibility = View.GONE
        bottomAppBarViewModel.show()

        loadPage(searchString, INITIAL_OFFSET)
    }

    fun getBinding(): RecyclerRefreshBinding {
        return binding
    }

    override fun onPause() {
        val expandedViewHolder = mSearchAdapter.expandedViewHolder
        super.onPause()
    }

    abstract fun loadPage(searchString: String, offset: Int)
    fun getSearchAdapter(): SearchResultsAdapter {
        return mSearchAdapter
    }

    fun getNonNullContext(): Context {
        return requireContext()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The fragment serves as both listener arguments, receiving text-pair and item-selection
        // callbacks.
        mSearchAdapter = SearchResultsAdapter(this.searchItems, requireContext(), this, this)

        val recyclerView = binding.fragmentSearchRv
        recyclerView.adapter = mSearchAdapter

        val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager

        // The scroll listener gets the same start offset and page size of 25 that requestSearch
        // uses.
        recyclerView.addOnScrollListener(
            SearchScrollListener(
                recyclerView,
                linearLayoutManager,
                INITIAL_OFFSET,
                PAGE_LIMIT,
                this,
                view
            )
        )

        binding.emptyLabel.setOnClickListener(ErrorRetryClickListener(this))
        binding.searchRefreshLayout.setOnRefreshListener(RefreshListener(this))
        binding.searchRefreshLayout.setColorSchemeColors(
            resources.getColor(
                R.color.colorPrimary,
                getNonNullContext().theme
            )
        )
    }

    fun getSearchString(): String {
        return searchFragmentListener.getQuery()
    }

    fun requestSearch(filter: String, searchString: String, offset: Int) {
        // Detaching the previous LiveData first keeps a slower, older response from adding its
        // items to the new list.
        cancelRequest()
        // Offset 0 starts a new result set; any other offset appends, e.g. offset 25 adds the
        // second page after the first 25 items.
        if (offset == INITIAL_OFFSET) {
            searchItems.clear()
            mSearchAdapter.notifyDataSetChanged()
        }

        // Asks for at most PAGE_LIMIT records starting at offset, passing "DISPLAY_NAME" as the
        // last argument.
        searchRequest = onlineRepository.searchContacts(
            filter,
            searchString,
            offset,
            PAGE_LIMIT,
            "DISPLAY_NAME"
        )

        searchRequest.observe(this, Observer { inputData ->
            when (inputData.status) {
                Status.SUCCESS -> {
                    this.binding.fragmentSearchResultError.visibility = View.GONE
                    this.binding.searchResultLoading.visibility = View.GONE
                    this.binding.searchRefreshLayout.isRefreshing = false

                    // A SUCCESS with null data hides the indicators but leaves the list and
                    // adapter untouched.
                    inputData.data?.let { list ->
                        val contacts = list.map {
                            // SearchType.valueOf throws IllegalArgumentException when TYPE matches
                            // no constant name.
                            SearchItem(
                                it.DISPLAY_NAME,
                                listOf(it.NUMBER.toString()),
                                icon = -1,
                                searchType = SearchType.valueOf(it.TYPE),
                                serviceNo = it.SERVICE_NUMBER.toString(),
                                subtitle = "",
                                cardState = CardState.CLOSED
                            )
                        }.toMutableList()

                        // The emptiness check looks only at the page just returned, so it also
                        // runs for a later page at a non-zero offset.
                        if (contacts.isEmpty()) {
                            // Without matches, a query that is a phone number is offered as a number item
                            if (PhoneNumberValidator.isPhoneNumber(searchString)) {
                                searchItems.add(
                                    SearchItem(
                                        searchString,
                                        listOf(searchString),
                                        icon = -1,
                                        searchType = SearchType.PHONENUMBER,
                                        subtitle = "",
                                        cardState = CardState.CLOSED,
                                    )
                                )
                            } else getBinding().fragmentSearchNoResult.visibility =
                                View.VISIBLE
                        } else {
                            // The subclass may drop or reorder items before they are appended.
                            searchItems.addAll(filterResults(ArrayList(contacts)))
                        }
                        mSearchAdapter.notifyDataSetChanged()
                    }
                }
                Status.ERROR -> {
                    // Items already in the list stay visible beneath the error view.
                    this.binding.fragmentSearchResultError.visibility = View.VISIBLE
                    this.binding.searchRefreshLayout.isRefreshing = false
                    this.binding.searchResultLoading.visibility = View.GONE
                }
                Status.LOADING -> {
                    // The pull-to-refresh spinner already shows progress
                    if (!this.binding.searchRefreshLayout.isRefreshing) this.binding.searchResultLoading.visibility =
                        View.VISIBLE
                }
            }
        })
    }

    abstract fun filterResults(filterSearchResults: ArrayList<SearchItem>): ArrayList<SearchItem>

    open fun cancelRequest() {
        // The isInitialized guard makes this a no-op before the first request.
        if (::searchRequest.isInitialized) searchRequest.removeObservers(this)
    }

    override fun getRecyclerView(): RecyclerView {
        return this.binding.fragmentSearchRv
    }

    companion object {
        /**
         * The offset that marks a fresh search; requestSearch clears the list only for this value.
         */
        const val INITIAL_OFFSET = 0
        /**
         * Page size shared by repository requests and the scroll listener.
         */
        private const val PAGE_LIMIT = 25
    }
}
