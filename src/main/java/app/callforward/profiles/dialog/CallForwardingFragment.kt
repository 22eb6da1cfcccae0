/*
 * Hosts the three call forwarding tabs in a view pager and connects them with the destination
 * search screen. As child fragments attach, tabs get this fragment as their data and search
 * listener and are tracked by weak reference, while the search screen gets it as its selection
 * listener. Destinations are fetched from the repository and kept, so later tabs reuse them
 * instead of loading again. A destination chosen in search is routed back to the tab whose
 * position matches, and coming back online makes every live tab reload.
 */
package app.callforward.profiles.dialog

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.datasource.ElnezoRepository
import app.factories.callforward.shared.CallForwardingTabListener
import app.factories.callforward.shared.DestinationTabListener
import app.factories.callforward.shared.SearchTabsListener
import com.google.android.material.tabs.TabLayout
import com.nordemex.elnezo.core.datamodel.callforward.Destination
import com.nordemex.elnezo.core.network.Status
import com.nordemex.elnezo.ui.main.settings.callforward.search.CallForwardingSearchFragment
import com.nordemex.elnezo.ui.main.settings.callforward.search.shared.DestinationSearchViewPagerTab
import com.nordemex.elnezo.ui.main.settings.callforward.shared.CallForwardingBaseTabFragment
import com.nordemex.elnezo.ui.main.settings.callforward.shared.CallForwardingFragmentTabPosition
import com.nordemex.elnezo.ui.shared.SubFragment
import java.lang.ref.WeakReference
import java.util.EnumSet
import javax.inject.Inject
import mobile.app.sunrise.cloudpbx.R

class CallForwardingFragment : SubFragment(), CallForwardingTabListener, DestinationTabListener, SearchTabsListener {

    /**
     * Both injected fields must be set before onTabFragmentReady runs, since the repository is
     * read there and an unset lateinit field throws.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    @Inject
    lateinit var dataRepository: ElnezoRepository
    /**
     * Tabs are held weakly so this list does not keep destroyed tab fragments alive; entries are
     * never removed, so every reader must check get() for null.
     */
    private val childFragments = ArrayList<WeakReference<CallForwardingBaseTabFragment<*>>>()
    /**
     * Destination list shared by all tabs: it is null until the first successful load, and after
     * that it is handed to each later tab instead of making a new request.
     */
    @Volatile
    private var destinations:List<Destination>? = null
    private lateinit var viewPager: ViewPager
    private lateinit var tabLayout: TabLayout

    companion object {
        private const val TAG = "CallForwardingFragment"

    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_callforwarding, container, false)
        val title = getString(R.string.fragment_callforwarding_profiles_default_profile)

        setTitle(title)

        return view
    }


    /**
     * Runs for each child fragment attached to this fragment's child manager, so wiring the
     * listeners here covers both the pager tabs and the search screen added in onTabsSelected.
     */
    override fun onAttachFragment(childFragment: Fragment) {
        if (childFragment is CallForwardingBaseTabFragment<*>) {
            childFragment.loadDataDestinationsListener = this
            childFragment.openDestinationSearchListener = this
            childFragments.add(WeakReference(childFragment))
        } else if (childFragment is CallForwardingSearchFragment) {
            childFragment.selectCallForwardingDestinationForTabListener = this
        }
    }


    override fun onTabFragmentReady(childFragment: CallForwardingBaseTabFragment<*>) {
        // While offline nothing is loaded; onOnline later asks each tab to load again.
        if (isOffline()) return
        // Destinations already loaded for another tab are handed over directly
        val buffered = destinations
        // An empty cached list counts as not loaded, so a first load that returned zero
        // destinations makes the next tab query the repository again.
        if (buffered != null && buffered.isNotEmpty()) {
            // onDestinationsLoading runs before the buffered list is delivered so the tab passes through the
            // same state as on a network load.
            childFragment.onDestinationsLoading()
            childFragment.onDestinationsLoaded(buffered)
            return
        }
        val destinationsLiveData = dataRepository.getCallforwardingDestinations()
        // Observed with this fragment as lifecycle owner, so updates stop when it is destroyed;
        // SUCCESS both fills the shared cache and feeds the tab that asked.
        destinationsLiveData.observe(this, Observer { resource ->
            when (resource?.status) {
                Status.SUCCESS -> {
                    destinations = resource.data
                    childFragment.onDestinationsLoaded(resource.data)
                }
                Status.ERROR -> {
                    Log.e(TAG, "Error ${resource.message}")
                    childFragment.getEmptyView().visibility = View.GONE
                    childFragment.getLoadingView().visibility = View.GONE
                    childFragment.getProgressView().visibility = View.VISIBLE
                }
                Status.LOADING -> {
                    childFragment.onDestinationsLoading()
                }
                else -> {
                }
            }
        })
    }




    /**
     * Opens the search screen over the pager, passing the enabled search tabs and the asking tab's
     * position as serializable arguments under these two keys.
     */
    override fun onTabsSelected(searchViewPagerTabs: EnumSet<DestinationSearchViewPagerTab>, currentTabPosition: CallForwardingFragmentTabPosition) {
        val bundle = Bundle()
        bundle.putSerializable("destinationSearchTabs", searchViewPagerTabs)
        bundle.putSerializable("callForwardingTabPosition", currentTabPosition)
        val fragment = CallForwardingSearchFragment()
        fragment.arguments = bundle
        childFragmentManager.beginTransaction().apply {
            // Using add rather than replace keeps the pager underneath, and the back stack entry
            // lets Back close the search and return to the same tab.
            add(R.id.fragment_container, fragment, CallForwardingSearchFragment::class.java.canonicalName)
            addToBackStack(CallForwardingSearchFragment::class.java.canonicalName)
            commit()
        }
    }


    /**
     * A picked destination reaches only the tab whose currentTabPosition equals the given
     * position; weak references that were cleared are skipped.
     */
    override fun onDestinationTabChanged(item: Destination, currentTabPosition: CallForwardingFragmentTabPosition) {
        for (f in childFragments) {
            val fragment = f.get()
            if (fragment != null && fragment.currentTabPosition == currentTabPosition) {
                fragment.onDestinationClicked(item)
            }
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewPager = view.findViewById(R.id.settings_callforwarding_viewpager)
        viewPager.adapter = CallForwardingPagerAdapter(childFragmentManager)

        tabLayout = view.findViewById(R.id.settings_callforwarding_tabs)
        tabLayout.setupWithViewPager(viewPager)
        // The !! calls assume the pager adapter yields at least three pages, otherwise this
        // throws; the texts go to tabs 0, 1 and 2 in that order.
        tabLayout.getTabAt(0)!!.setText(R.string.activity_settings_call_forwarding_tab_always)
        tabLayout.getTabAt(1)!!.setText(R.string.activity_settings_call_forwarding_tab_busy)
        tabLayout.getTabAt(2)!!.setText(R.string.activity_settings_call_forwarding_tab_no_answer)

        val retryButton: LinearLayout = view.findViewById(R.id.offline_error_retry)

        // Retry only calls refreshNetworkState; the offline banner is shown and hidden by
        // onOffline and onOnline.
        retryButton.setOnClickListener {
            refreshNetworkState()
        }
    }


    override fun onOffline() {
        // requireView throws if this runs while the fragment has no view.
        requireView().findViewById<View>(R.id.offline_error).visibility = View.VISIBLE
    }

    override fun onOnline() {
        requireView().findViewById<View>(R.id.offline_error).visibility = View.GONE

        // Each tab still alive reloads its destinations; tabs already collected are skipped by the
        // safe call.
        childFragments.forEach { f ->
            val callforwardingTabFragment = f.get()
            callforwardingTabFragment?.loadDestinations()
        }
    }
}
