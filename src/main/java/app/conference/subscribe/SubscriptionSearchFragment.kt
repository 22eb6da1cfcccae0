/*
 * Hosts a search box above a one-page ViewPager of results, and forwards typed or submitted
 * queries to the current page. Typing is debounced through a main-thread Handler: each text change
 * removes the previous pending SearchRunnable and posts a new one 500 ms later, so only the last
 * text within that window reaches applySearchTerm. applySearchTerm cancels the page's running
 * search and, unless offline, stores the term and passes it to the page through
 * onSearchQueryChanged. onOnline replays the stored term, and pages read it through getSearchTerm.
 * Views are looked up through findCachedView, whose map is cleared in onDestroyView.
 */
package app.conference.subscribe

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.media.session.MediaSessionCompat
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.phonebook.AppUtils
import app.datasource.ElnezoRepository
import app.ui.binding.FragmentConferenceSearchBinding
import j.a.a.a.a.d0.c.subscriptionsearch.ui.SearchPage
import j.a.a.a.a.d0.c.subscriptionsearch.ui.SearchPagerAdapter
import j.a.a.a.a.d0.c.subscriptionsearch.ui.SearchTermProvider
import app.factories.shared.BaseExtensionFragment
import com.nordemex.elnezo.core.datamodel.DatabaseRepository
import com.nordemex.elnezo.ui.main.home.conferences.subscription.shared.SubscriptionSearchViewPagerFragment
import mobile.app.sunrise.cloudpbx.R
import javax.inject.Inject

class SubscriptionSearchFragment : BaseExtensionFragment(), SearchTermProvider, ConferenceUpdateListenerHost {
    override fun setUpdateListener(listener: SubscribeConferenceListener) {
        this.conferenceUpdateListener = listener
    }

    /**
     * setUpdateListener sets this and onAttachFragment hands it to each result page; it is
     * lateinit, so a page attaching before setUpdateListener has run makes that read throw.
     */
    private lateinit var conferenceUpdateListener: SubscribeConferenceListener

    /**
     * Hides the offline banner and reruns the stored term so results catch up with the restored
     * connection; an empty term means nothing was searched yet, so no search starts.
     */
    override fun onOnline() {
        findCachedView(R.id.fragment_conference_offline_error)!!.visibility = View.GONE
        if (searchTerm.isNotEmpty())
            runSearch(searchTerm)

    }

    override fun getSearchTerm(): String {
        return this.searchTerm
    }

    /**
     * Only shows the banner; the listed results and the stored term stay as they are.
     */
    override fun onOffline() {
        findCachedView(R.id.fragment_conference_offline_error)!!.visibility = View.VISIBLE
    }

    /**
     * Emptying the cache makes findCachedView look each id up again in the current view, so views
     * from a destroyed hierarchy are not handed out.
     */
    override fun onNetworkReady() {
        viewCache?.clear()
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject
    lateinit var onlineRepository: ElnezoRepository
    @Inject
    lateinit var conferenceRepository: ElnezoRepository

    @Inject
    lateinit var databaseRepository: DatabaseRepository

    lateinit var binding: FragmentConferenceSearchBinding
    /**
     * Last debounce task posted; kept so the next text change can remove it from the handler
     * before posting its replacement.
     */
    private var pendingSearch: Runnable? = null
    lateinit var searchViewPager: ViewPager
    lateinit var subscriptionSearchViewPageAdapter: SearchPagerAdapter
    /**
     * Last term actually sent to a page; it is set only while online, so a query typed offline is
     * not remembered.
     */
    private var searchTerm: String = ""
    /**
     * Bound to the main looper so delayed searches run on the UI thread, where the page's views
     * are touched.
     */
    private val handler = Handler(Looper.getMainLooper())


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val title = getString(R.string.fragment_subscription_conference_search_title)
        setTitle(title)
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_conference_search, container, false)
        // Ties the binding to the view lifecycle so bound data stops updating once the view is
        // destroyed.
        binding.lifecycleOwner = viewLifecycleOwner
        // Needed for onPrepareOptionsMenu to be called.
        setHasOptionsMenu(true)
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (findCachedView(R.id.offline_error_retry) as LinearLayout).setOnClickListener { refreshNetworkState() }
        searchViewPager = findCachedView(R.id.fragment_conference_search_view_pager) as ViewPager
        // The child fragment manager makes pages children of this fragment, which is what lets
        // onAttachFragment see them.
        subscriptionSearchViewPageAdapter = SearchPagerAdapter(childFragmentManager)
        searchViewPager.adapter = subscriptionSearchViewPageAdapter
        searchViewPager.addOnPageChangeListener(PageChangeListener())
        binding.fragmentConferenceSearchPhonenumberSearch.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // Submitting skips the debounce and applies the query at once; returning true
                // marks the event handled.
                applySearchTerm(this@SubscriptionSearchFragment, query)
                return true
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // debounce: only the last change within 500 ms triggers a search
                pendingSearch?.let { handler.removeCallbacks(it) }
                // Example: typing "a" then "b" within 500 ms posts a task for "a", removes it,
                // then posts one for "ab", so only "ab" is searched.
                pendingSearch = SearchRunnable(this@SubscriptionSearchFragment, newText)
                handler.postDelayed(pendingSearch!!, 500)
                return true
            }

        })
        // Focuses the search box and asks for the keyboard so the user can type right away.
        binding.fragmentConferenceSearchPhonenumberSearch.requestFocus()
        AppUtils.toggleSoftKeyboard(
            context, InputMethodManager.SHOW_IMPLICIT
        )
    }


    /**
     * Unlike applySearchTerm, this neither cancels the running search nor checks connectivity;
     * here only onOnline uses it.
     */
    fun runSearch(searchString : String) {
        (getCurrentPage() as SubscriptionSearchViewPagerFragment).onSearchQueryChanged(searchString)
    }

    fun getCurrentPage() : SearchPage {
        // On a FragmentPagerAdapter, instantiateItem returns the fragment already held for that
        // position and calls getItem only when there is none; with one page the current item is
        // position 0.
        return subscriptionSearchViewPageAdapter.instantiateItem(searchViewPager, searchViewPager.currentItem) as SubscriptionSearchViewPagerFragment
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // Clearing removes every item, so this screen shows no options menu.
        menu.clear()

    }

    override fun onAttachFragment(childFragment: Fragment) {
        // Only result pages are wired; they get this fragment as their term source and the shared
        // update listener.
        if (childFragment is SubscriptionSearchViewPagerFragment) {
            childFragment.subscriptionSearchFragmentListener = this
            childFragment.setUpdateListener(conferenceUpdateListener)
        }
    }

    override fun onStop() {
        // Sets the host toolbar background to the toolbarColor drawable as the screen leaves view.
        activity?.findViewById<Toolbar>(R.id.toolbar)?.background =
            requireContext().resources.getDrawable(R.color.toolbarColor, null)
        hideKeyboard()
        super.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the view cache so references to the destroyed view are dropped.
        onNetworkReady()
    }

    override fun onPause() {
        (getCurrentPage() as SubscriptionSearchViewPagerFragment).cancelSearch()
        AppUtils.hideSoftKeyboard(requireActivity(),view)
        hideKeyboard()
        super.onPause()
    }

    private var viewCache: HashMap<Int, View?>? = null

    // looks views up once and keeps them until the view is destroyed
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A cached null counts as a miss for ?:, so an id that was not found is looked up again on
        // the next call; with no view, null is stored and returned, and callers using !! throw.
        return viewCache!![id] ?: this.view?.findViewById<View>(id).also { viewCache!![id] = it }
    }

    companion object {
        /**
         * Lives in the companion so SearchRunnable can call it. The search is cancelled before the
         * offline check, so a query made offline still stops the running search but neither starts
         * a new one nor updates searchTerm.
         */
        fun applySearchTerm(fragment: SubscriptionSearchFragment, query: String) {
            val searchList = (fragment.getCurrentPage() as SubscriptionSearchViewPagerFragment)
            searchList.cancelSearch()
            if (!fragment.isOffline()) {
                fragment.searchTerm = query
                (fragment.getCurrentPage() as SubscriptionSearchViewPagerFragment)
                    .onSearchQueryChanged(query)
            }
        }
    }

    /**
     * All three callbacks are empty, so page changes trigger nothing.
     */
    class PageChangeListener : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageSelected(position: Int) {
        }
    }


    fun hideKeyboard() {
        // After onDestroyView the view is null, so a null root is passed.
        AppUtils.hideSoftKeyboard(
            activity,
            view?.rootView
        )
    }
}
