/*
 * Runs a tabbed search screen whose result pages sit in a ViewPager under a tab layout, driven by
 * a search action view in the options menu and by the activity's collapsed search view. Typed text
 * goes to the inherited search helper on every change. A submitted query becomes searchTerm, is
 * saved to history when long enough, and is pushed to the current page. The fragment swaps the
 * activity's two toolbars between a collapsed search bar and an expanded toolbar, and
 * isSearchActive records which swap the next back stack change should make. Network and conference
 * subscription callbacks replay the last searchTerm.
 */
package com.nordemex.elnezo.ui.main.search

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.phonebook.AppUtils
import app.ui.binding.SearchFragmentBinding
import app.conference.subscribe.SubscribeConferenceListener
import app.factories.shared.BaseExtensionFragment
import app.callforwarding.search.SearchResultsObserver
import app.search.results.HistoryTermListener
import app.search.results.SearchHost
import app.search.results.SearchPagerAdapter
import com.nordemex.elnezo.core.datamodel.DatabaseRepository
import com.nordemex.elnezo.core.datamodel.call.CallInfo
import com.nordemex.elnezo.ui.main.search.detail.SearchDetailFragment
import com.nordemex.elnezo.ui.main.search.shared.SearchItem
import com.nordemex.elnezo.ui.main.search.shared.SearchViewPagerFragment
import com.nordemex.elnezo.ui.main.search.shared.SearchViewPagerTab
import com.nordemex.elnezo.ui.main.shared.ExtendedFABViewModel
import java.util.EnumSet
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_search.*
import mobile.app.sunrise.cloudpbx.R

class SearchFragment : BaseExtensionFragment(false),
    SearchHost,
    SubscribeConferenceListener,
    HistoryTermListener {

    companion object {
        const val UNSET_ID = 0
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private val extendedFabViewModel: ExtendedFABViewModel by activityViewModels()

    @Inject
    lateinit var databaseRepository: DatabaseRepository

    /**
     * Last submitted query, set only by searchFor and not while typing; an empty value means there
     * is nothing for onOnline, onSubscribed or onSubscribeFailed to replay.
     */
    var searchTerm: String = ""

    override fun getQuery(): String = searchTerm

    /**
     * Main-looper handler required by SearchHost, so anything posted to it runs on the UI thread.
     */
    override val handler: Handler = Handler(Looper.getMainLooper())

    override fun onAttachFragment(childFragment: Fragment) {
        // Gives each pager page a reference back to this fragment so the page can call into it.
        if (childFragment is SearchViewPagerFragment) childFragment.searchFragmentListener = this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance across configuration changes, so searchTerm and isSearchActive
        // survive while views and the menu are rebuilt in onCreateView and onCreateOptionsMenu.
        retainInstance = true
        // Without this, onCreateOptionsMenu is never called, so optionsMenu and searchView stay
        // uninitialized and the isInitialized guards skip their work.
        setHasOptionsMenu(true)
    }

    override lateinit var searchViewPager: ViewPager
    override lateinit var searchViewPageAdapter: SearchPagerAdapter
    private lateinit var optionsMenu: Menu

    private lateinit var searchView: SearchView
    lateinit var binding: SearchFragmentBinding
    override var pendingRunnable: Runnable? = null

    override fun onSubscribed(serviceNumber: String) {
        if (searchTerm.isNotEmpty()) {
            // Reruns the last search once the subscription settles; onSubscribeFailed does the
            // same, so results refresh either way.
            showSearchResults(searchTerm, binding.fragmentSearchHistory)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_search, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onOffline() {
        offline_error.visibility = View.VISIBLE
    }

    /**
     * Cancels the current page's in-flight request before anything else, even when the view is
     * gone or the device is offline, so an older query cannot deliver results late.
     */
    override fun searchFor(searchString: String) {
        (currentSearchFragment(this) as SearchViewPagerFragment).cancelRequest()

        if (view != null && !isOffline()) {
            // only save meaningful search queries
            if (searchString.length >= 3) {
                // save query
                saveSearchTerm(searchString, databaseRepository)
            }
            searchTerm = searchString
            showSearchResults(searchString, binding.fragmentSearchHistory)
        }
    }

    override fun onSearch(name: String, number: String) {
        // Set before navigating away, so the back stack change caused by the call screen takes the
        // first branch of the listener built in onResume.
        isSearchActive = true
        placeCall(CallInfo(name, number))
    }

    override fun onOnline() {
        offline_error.visibility = View.GONE
        // redo search or show
        if (searchTerm.isNotEmpty()) {
            showSearchResults(searchTerm, binding.fragmentSearchHistory)
        }
    }

    private lateinit var backStackListener: FragmentManager.OnBackStackChangedListener
    /**
     * Flipped on every back stack change. Example: with it true, pushing a detail screen shows the
     * plain toolbar, hides the menu search item and sets it false; popping back then restores the
     * search bar and sets it true again.
     */
    private var isSearchActive: Boolean = false

    override fun onPause() {
        (currentSearchFragment(this) as SearchViewPagerFragment).cancelRequest()

        // Removes the listener that onResume created, because a new listener object is built on
        // each resume and must not pile up.
        activity?.supportFragmentManager!!.removeOnBackStackChangedListener(backStackListener)

        AppUtils.hideSoftKeyboard(requireActivity(), this.view)

        // Leaves the toolbars in the expanded state and clears the flag, so the next resume starts
        // from a known state.
        activateSearchToolbar()
        isSearchActive = false

        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        backStackListener = FragmentManager.OnBackStackChangedListener {
            if (isSearchActive) {
                activateSearchToolbar()
                if (::optionsMenu.isInitialized) {
                    optionsMenu.findItem(R.id.fragment_search_menu_btn_search)?.isVisible = false
                }
                // Undoes the white background applied when the action view gains focus.
                activity?.findViewById<Toolbar>(R.id.toolbar)
                    ?.background = ResourcesCompat.getDrawable(requireContext().resources, R.color.toolbarColor, null)
                isSearchActive = false
            } else {
                hideSearchToolbar()
                if (::optionsMenu.isInitialized) {
                    optionsMenu.findItem(R.id.fragment_search_menu_btn_search)?.isVisible = true
                }
                isSearchActive = true
            }
        }

        activity?.supportFragmentManager!!.addOnBackStackChangedListener(backStackListener)
    }

    override fun onTermSelected(term: String) {

        // A history term arrives here. Expanding the action view and calling setQuery with submit
        // set to true fires onQueryTextSubmit, which stores the term and searches it through
        // searchFor.
        activateSearchToolbar()

        val menuItem = optionsMenu.findItem(R.id.fragment_search_menu_btn_search)

        menuItem?.expandActionView()
        if (::searchView.isInitialized) {
            searchView.setQuery(term, true)
        }
    }

    override fun onStart() {
        super.onStart()
        hideSearchToolbar()
        // Focusing the activity's collapsed search view expands the menu action view and fills it
        // with searchTerm. Passing false for submit avoids starting a new search, and the keyboard
        // is shown only when a search screen is on top.
        activity?.findViewById<SearchView>(R.id.searchView)!!
            .setOnQueryTextFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    activateSearchToolbar()
                    if (::optionsMenu.isInitialized) {
                        optionsMenu.findItem(R.id.fragment_search_menu_btn_search)?.expandActionView()
                    }
                    if (::searchView.isInitialized) {
                        searchView.setQuery(searchTerm, false)
                    }
                    if (isSearchFragmentOnTop()) {
                        AppUtils.toggleSoftKeyboard(context, InputMethodManager.SHOW_IMPLICIT)
                    }
                }
            }
    }

    override fun onStop() {
        // Restores the toolbar color so a screen shown after this one does not inherit the white
        // background.
        activity?.findViewById<Toolbar>(R.id.toolbar)
            ?.background = ResourcesCompat.getDrawable(requireContext().resources, R.color.toolbarColor, null)
        super.onStop()
    }

    /**
     * Shows the toolbar that hosts the menu action view and hides the collapsed search toolbar;
     * hideSearchToolbar does the reverse.
     */
    fun activateSearchToolbar() {

        activity?.findViewById<Toolbar>(R.id.toolbar)
            ?.visibility = View.VISIBLE

        activity?.findViewById<Toolbar>(R.id.toolbar_search)
            ?.visibility = View.GONE

        binding.searchFragmentTabLayout.visibility = View.VISIBLE

        setUpQueryHint()

        if (::searchView.isInitialized) {
            searchView.requestFocus()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        offline_error_retry.setOnClickListener { refreshNetworkState() }

        // Sets up the pager with every tab. searchViewPager is read immediately afterwards, so it
        // must be assigned by the time this call returns.
        setupSearchPager(
            this,
            search_view_pager,
            childFragmentManager,
            binding.searchFragmentTabLayout,
            EnumSet.allOf(SearchViewPagerTab::class.java)
        )

        searchViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {}

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Recomputes the hint whenever the pager's scroll state changes, so swiping to another
            // tab updates it.
            override fun onPageScrollStateChanged(state: Int) {
                setUpQueryHint()
            }
        })

        activity?.findViewById<SearchView>(R.id.searchView)
            ?.findViewById<View>(R.id.search_src_text)
            ?.setPadding(resources.getDimensionPixelSize(R.dimen.margin_large), 0, 0, 0)

        // Bound to the view lifecycle, so the observer is dropped together with the view even
        // though the instance itself is retained.
        observeSearchResults(databaseRepository).observe(
            viewLifecycleOwner, SearchResultsObserver(
                this, this
            )
        )

        // Hides the floating action button through the activity-scoped view model that other
        // screens share.
        extendedFabViewModel.hide()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {

        inflater.inflate(R.menu.fragment_search_menu, menu)
        this.optionsMenu = menu

        val actionView = optionsMenu.findItem(R.id.fragment_search_menu_btn_search)?.actionView as SearchView
        // Kept so that setUpQueryHint, onTermSelected and the focus callbacks can reach the
        // expanded search field.
        searchView = actionView

        // align text to other views
        actionView.findViewById<View>(R.id.search_src_text)?.setPadding(
            resources.getDimensionPixelSize(R.dimen.margin_small), 0, 0, 0
        )
        actionView.findViewById<View>(R.id.search_close_btn)?.setPadding(
            resources.getDimensionPixelSize(R.dimen.margin_small), 0, resources.getDimensionPixelSize(R.dimen.padding4dp), 0
        )

        // Focus changes are ignored unless a search screen is on top. Losing focus collapses back
        // to the search bar, and gaining focus paints the toolbar white.
        actionView.setOnQueryTextFocusChangeListener { _, hasFocus ->
            if (isSearchFragmentOnTop()) {

                if (!hasFocus) {
                    hideSearchToolbar()
                } else {
                    activity?.findViewById<Toolbar>(R.id.toolbar)
                        ?.background = ResourcesCompat.getDrawable(requireContext().resources, R.color.colorWhite, null)
                }

            }
        }

        // hide the search item when this fragment is not on top
        if (!isSearchFragmentOnTop()) {
            optionsMenu.findItem(R.id.fragment_search_menu_btn_search)?.isVisible = false
        }

        actionView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning true marks the submit as handled, so SearchView performs no default action
            // of its own.
            override fun onQueryTextSubmit(query: String): Boolean {

                if (isSearchFragmentOnTop()) {
                    searchFor(query)
                }

                return true
            }

            override fun onQueryTextChange(newText: String): Boolean {

                if (isSearchFragmentOnTop()) {
                    // Live typing goes to the inherited search rather than searchFor, so neither
                    // searchTerm nor history changes until a query is submitted.
                    this@SearchFragment.search(newText)
                }

                return true
            }
        })
    }

    private fun hideSearchToolbar() {

        activity?.findViewById<Toolbar>(R.id.toolbar)
            ?.visibility = View.GONE

        activity?.findViewById<Toolbar>(R.id.toolbar_search)
            ?.visibility = View.VISIBLE

        // Uses the root view so the keyboard is hidden whichever view holds focus.
        AppUtils.hideSoftKeyboard(context, view?.rootView)
    }

    // check current fragment
    fun isSearchFragmentOnTop(): Boolean {
        // Checks only whether the last fragment in the activity's manager is any SearchFragment,
        // not this instance; an empty list yields false.
        return requireActivity().supportFragmentManager.fragments.isNotEmpty()
                && requireActivity().supportFragmentManager.fragments.last() is SearchFragment
    }

    fun showSearchResults(term: String, searchHistoryListLayout: View) {
        // Hides the history list first, so results replace it rather than appearing beneath it.
        searchHistoryListLayout.visibility = View.GONE
        // bring results
        (currentSearchFragment(this) as SearchViewPagerFragment).onSearchQueryChanged(term)
    }

    fun setUpQueryHint() {
        if (::searchView.isInitialized) {
            searchView.queryHint = queryHintFor(this, context)
        }
    }

    override fun onSubscribeFailed(serviceNumber: String) {
        if (searchTerm.isNotEmpty()) {
            showSearchResults(searchTerm, binding.fragmentSearchHistory)
        }
    }

    override fun onItemSelected(searchItem: SearchItem) {
        // As in onSearch, the flag is set before the detail screen is pushed. Registering this as
        // the conference listener routes subscription outcomes back here, and they replay
        // searchTerm.
        isSearchActive = true
        val callDetailFragment = SearchDetailFragment()
        callDetailFragment.conferenceUpdateListener = this
        showDetailsFragment(callDetailFragment, searchItem)
    }

}
