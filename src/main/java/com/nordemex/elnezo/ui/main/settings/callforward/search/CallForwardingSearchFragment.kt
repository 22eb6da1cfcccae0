/*
 * Hosts the call forwarding destination search: a search box above a tabbed pager of child search
 * pages, one per DestinationSearchViewPagerTab passed in the arguments. Typed text is debounced by
 * 500 ms on a main-thread Handler through a SearchQueryRunnable, while a submitted query goes
 * straight to search(), which clears the visible page and hands it the text. A non-null
 * selectedDestination in DestinationSearchViewModel is forwarded with tabPosition to
 * selectCallForwardingDestinationForTabListener, and the screen then pops itself. Going offline
 * shows an error panel, and coming back online reruns the last stored search.
 */
package com.nordemex.elnezo.ui.main.settings.callforward.search

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.nordemex.elnezo.core.datamodel.callforward.Destination
import app.di.network.ElnezoApi
import app.search.results.SearchListMarker
import app.search.phoneextension.PhoneExtensionSearchFragment
import app.search.group.GroupSearchFragment
import app.search.phone.DestinationPhoneSearchFragment
import app.callforward.search.destination.DestinationLabelHolder
import app.callforward.search.destination.DestinationSearchPagerAdapter
import com.nordemex.elnezo.ui.main.settings.callforward.search.shared.DestinationSearchViewModel
import com.nordemex.elnezo.ui.main.settings.callforward.search.shared.DestinationSearchViewPagerFragment
import com.nordemex.elnezo.ui.main.settings.callforward.search.shared.DestinationSearchViewPagerTab
import app.callforward.search.destination.SearchQueryRunnable
import app.ui.callforward.voicemail.VoiceMailSearchFragment
import com.nordemex.elnezo.ui.main.settings.callforward.shared.CallForwardingFragmentTabPosition
import app.factories.callforward.shared.DestinationTabListener
import com.nordemex.elnezo.ui.shared.SubFragment
import app.phonebook.AppUtils
import java.util.EnumSet
import javax.inject.Inject
import mobile.app.sunrise.cloudpbx.R

class CallForwardingSearchFragment : SubFragment(), DestinationLabelHolder {
    companion object {
        private const val TAG = "CallForwardingSearchFragment"
        private const val DESTINATION_SEARCH_TABS_KEY = "destinationSearchTabs"
        private const val CALL_FORWARD_TAB_POSITION_KEY = "callForwardingTabPosition"
    }

    @Inject
    lateinit var repository: ElnezoApi

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    /**
     * Scoped to this fragment and built by the injected factory, so factory must be injected
     * before the view model is first read.
     */
    private val viewModel by viewModels<DestinationSearchViewModel> {
        factory
    }

    /**
     * Set from outside after construction; the selection observer checks isInitialized and only
     * logs a warning when it was never set.
     */
    lateinit var selectCallForwardingDestinationForTabListener: DestinationTabListener

    lateinit var searchViewPager: ViewPager
    lateinit var destinationSearchViewPagerAdapter: DestinationSearchPagerAdapter
    /**
     * The last debounced query still waiting on handler, kept so the next keystroke can cancel it.
     */
    private var pendingSearch: Runnable? = null

    /**
     * Defaults to every tab, and is replaced when arguments are supplied. EnumSet iterates in enum
     * declaration order, which fixes the tab positions used in onViewCreated.
     */
    private var searchViewPagerTabs = EnumSet.allOf(DestinationSearchViewPagerTab::class.java)!!

    /**
     * Passed back with the chosen destination so the listener knows which forwarding tab the
     * choice is for.
     */
    private var tabPosition = CallForwardingFragmentTabPosition.ALWAYS
    /**
     * Holds the last query that reached a page while online; onOnline replays it and getLabel
     * returns it.
     */
    var searchString: String = ""

    private val handler = Handler(Looper.getMainLooper())

    /**
     * Asks the pager adapter for the fragment at the pager's current position, so it only works
     * once onViewCreated has assigned searchViewPager and the adapter.
     */
    private val currentSearchPage: SearchListMarker
        get() = destinationSearchViewPagerAdapter.instantiateItem(searchViewPager, searchViewPager.currentItem) as DestinationSearchViewPagerFragment

    /**
     * Each child search page gets this fragment as its searchFragmentListener as it is attached.
     */
    override fun onAttachFragment(childFragment: Fragment) {
        (childFragment as? DestinationSearchViewPagerFragment)?.searchFragmentListener = this
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        setTitle(getString(R.string.fragment_settings_call_forwarding_contact_title))

        // When arguments exist, both keys must hold values: casting a missing entry to these
        // non-null types throws.
        arguments?.let {
            @Suppress("UNCHECKED_CAST")
            searchViewPagerTabs = it.getSerializable(DESTINATION_SEARCH_TABS_KEY) as EnumSet<DestinationSearchViewPagerTab>
            tabPosition = it.getSerializable(CALL_FORWARD_TAB_POSITION_KEY) as CallForwardingFragmentTabPosition
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_callforwarding_destination_search, container, false)
    }


    override fun onOffline() {
        requireView().findViewById<View>(R.id.offline_error).visibility = View.VISIBLE
    }

    /**
     * The page is cleared before the null-view and offline checks, so an offline search still
     * empties the old results while leaving searchString unchanged.
     */
    fun search(searchString: String) {
        val currentSearchPage = currentSearchPage as DestinationSearchViewPagerFragment
        currentSearchPage.clearResults()

        val view = view ?: return
        if (isOffline()) return

        this.searchString = searchString
        (currentSearchPage).onSearchStringChanged(searchString)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The observer is tied to viewLifecycleOwner, so it is removed here along with the view.
        viewModel.selectedDestination.removeObservers(viewLifecycleOwner)
    }

    override fun getLabel(): String {
        return searchString
    }

    /**
     * Only a non-empty stored query is rerun; an empty one leaves the page as it is.
     */
    override fun onOnline() {
        requireView().findViewById<View>(R.id.offline_error).visibility = View.GONE
        if (searchString.isNotEmpty()) (currentSearchPage as DestinationSearchViewPagerFragment).onSearchStringChanged(searchString)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Retry asks for a fresh network check, which leads to onOnline or onOffline.
        view.findViewById<LinearLayout>(R.id.offline_error_retry).setOnClickListener {
            refreshNetworkState()
        }

        requireView().findViewById<ViewPager>(R.id.search_view_pager).apply {
            val fm = childFragmentManager
            val tabLayout = requireView().findViewById<TabLayout>(R.id.search_fragment_tab_layout)
            val tabs = searchViewPagerTabs
            searchViewPager = this
            // The adapter gets the same tab set that is iterated below, so position pos names the
            // page at pos.
            destinationSearchViewPagerAdapter = DestinationSearchPagerAdapter(fm, tabs)
            searchViewPager.adapter = destinationSearchViewPagerAdapter
            tabLayout.setupWithViewPager(searchViewPager)

            // With the tab set {Contact, Group}, for example, position 0 gets the contact label
            // and position 1 the group label.
            tabs.forEachIndexed { pos, tab ->
                when (tab) {
                    DestinationSearchViewPagerTab.Contact -> tabLayout.getTabAt(pos)!!.setText(R.string.search_contact_tab)
                    DestinationSearchViewPagerTab.VoiceMail -> tabLayout.getTabAt(pos)!!.setText(R.string.search_voicemail_tab)
                    DestinationSearchViewPagerTab.Group -> tabLayout.getTabAt(pos)!!.setText(R.string.search_group_tab)
                    DestinationSearchViewPagerTab.Phone -> tabLayout.getTabAt(pos)!!.setText(R.string.search_phone_tab)
                }
            }

            // With a single tab there is nothing to switch between, so the tab bar is hidden and
            // only that page shows.
            if (tabs.size < 2) {
                tabLayout.visibility = View.GONE
            }

            addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                // Runs on every scroll callback, not only once a page settles, so the hint and
                // title follow the pager's current item as it changes. Both are chosen from the
                // concrete type of the visible page.
                override fun onPageScrolled(pos: Int, p1: Float, p2: Int) {
                    val searchView = requireView().findViewById<SearchView>(R.id.settings_callforwarding_phonenumber_search)

                    val context = this@CallForwardingSearchFragment.context
                    val hint: String? =
                            when (currentSearchPage as DestinationSearchViewPagerFragment) {
                                is VoiceMailSearchFragment -> context?.getString(R.string.search_fragment_voicemail_hint)
                                is DestinationPhoneSearchFragment -> context?.getString(R.string.search_fragment_contact_and_phone_hint)
                                is GroupSearchFragment -> context?.getString(R.string.search_fragment_group_hint)
                                is PhoneExtensionSearchFragment -> context?.getString(R.string.search_fragment_contact_hint)
                                else -> context?.getString(R.string.search_fragment_default_hint)
                            }

                    searchView.queryHint = hint

                    val title =
                            when (currentSearchPage as DestinationSearchViewPagerFragment) {
                                is VoiceMailSearchFragment -> context?.getString(R.string.fragment_settings_call_forwarding_voicemail_title)
                                is DestinationPhoneSearchFragment -> context?.getString(R.string.fragment_settings_call_forwarding_phonenumber_title)
                                is GroupSearchFragment -> context?.getString(R.string.fragment_settings_call_forwarding_group_title)
                                is PhoneExtensionSearchFragment -> context?.getString(R.string.fragment_settings_call_forwarding_contact_title)
                                else -> context?.getString(R.string.fragment_settings_call_forwarding_contact_title)
                            } ?: ""
                    // The title is pushed to the shared app bar and also stored on this fragment.
                    appBarViewModel.setTitle(title)
                    this@CallForwardingSearchFragment.title = title
                }

                override fun onPageSelected(p0: Int) = Unit

                override fun onPageScrollStateChanged(p0: Int) = Unit
            })
        }

        requireView().findViewById<SearchView>(R.id.settings_callforwarding_phonenumber_search).setOnQueryTextListener(object :
                SearchView.OnQueryTextListener {
            // Cancelling the pending runnable before posting a new one means only text left
            // unchanged for 500 ms is searched: typing "a" and then "ab" 200 ms later runs only
            // "ab", about 700 ms after the first key.
            override fun onQueryTextChange(newText: String): Boolean {
                pendingSearch?.let {
                    handler.removeCallbacks(it)
                }
                pendingSearch = SearchQueryRunnable(this@CallForwardingSearchFragment, newText)
                handler.postDelayed(pendingSearch!!, 500)
                // Returning true marks the change as handled by this listener.
                return true
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                // Submitting skips the debounce and searches right away.
                search(query)
                return true
            }
        })


        // Selections are ignored while the value is null; a non-null destination ends the search.
        viewModel.selectedDestination.observe(viewLifecycleOwner, Observer { destination: Destination? ->
            if (destination != null) {
                // The keyboard is hidden before leaving so it is not left open over the previous
                // screen.
                AppUtils.hideSoftKeyboard(
                        requireActivity(),
                        requireView().findViewById(R.id.settings_callforwarding_phonenumber_search)
                )
                if (::selectCallForwardingDestinationForTabListener.isInitialized) {
                    // tabPosition comes from the arguments, or stays ALWAYS when none were given.
                    selectCallForwardingDestinationForTabListener.onDestinationTabChanged(destination, tabPosition)
                } else {
                    Log.w(
                            TAG,
                            "selectCallForwardingDestinationListener not set"
                    )
                }

                // Picking a destination ends the search and returns to the previous screen. The
                // search was put on the back stack of the fragment that opened it, so it is popped
                // there.
                parentFragmentManager.popBackStack()
            }
        })
    }
}
