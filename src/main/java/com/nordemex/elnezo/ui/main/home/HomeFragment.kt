/*
 * Hosts the home screen's tabbed pager and app-bar menu, and stacks conference screens above them
 * as child fragments. The menu controller is built in onCreateView, and the menu callbacks rely on
 * that. Going online or offline only invalidates the menu so it is rebuilt. Child fragments are
 * wired as they attach. Tapping the FAB or selecting a conference adds a search or detail screen
 * to fragment_container on the back stack. Subscription results pop the search screen and are
 * forwarded to the conferences list.
 */
package com.nordemex.elnezo.ui.main.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.commit
import androidx.viewpager.widget.ViewPager
import app.datasource.ElnezoRepository
import app.ui.call.BaseMessageFragment
import app.appbar.AppbarActionsListener
import app.appbar.AppbarMenuController
import app.home.pager.HomePageChangeListener
import app.home.pager.HomePagerAdapter
import app.conference.detail.callback.AudioConferenceListener
import app.conference.subscribe.SubscribeConferenceListener
import app.conference.subscribe.SubscriptionSearchFragment
import app.sip.base.NotificationHandler
import com.google.android.material.tabs.TabLayout
import com.nordemex.elnezo.core.datamodel.conference.AudioConference
import com.nordemex.elnezo.ui.main.home.conferences.ConferencesFragment
import com.nordemex.elnezo.ui.main.home.conferences.detail.ConferenceDetailFragment
import com.nordemex.elnezo.ui.main.shared.ExtendedFABViewModel
import javax.inject.Inject
import mobile.app.sunrise.cloudpbx.R

class HomeFragment : BaseMessageFragment(), SubscribeConferenceListener, AudioConferenceListener {
    /**
     * Scoped to the activity, so hiding the FAB here affects the instance other fragments share.
     */
    val extendedFabViewModel: ExtendedFABViewModel by activityViewModels()
    /**
     * Read by both menu callbacks, so it must already be assigned when they run.
     */
    lateinit var appbarActionsListener: AppbarActionsListener
    private lateinit var menuOptions: AppbarMenuController
    /**
     * Assigned in onAttachFragment when the conferences tab attaches; the subscription callbacks
     * require that to have happened.
     */
    lateinit var conferencesFragment: ConferencesFragment
    @Inject
    lateinit var dataRepository: ElnezoRepository

    @Inject
    lateinit var sipCommand: NotificationHandler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, the options menu callbacks below are not invoked for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onOffline() {
        // Makes onCreateOptionsMenu run again so the menu reflects the new connectivity state.
        activity?.invalidateOptionsMenu()
    }

    override fun onOnline() {
        activity?.invalidateOptionsMenu()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clears existing items before inflating, so repeated invalidations don't duplicate
        // entries.
        menu.clear()
        inflater.inflate(R.menu.menu_dnd_cf, menu)
        menuOptions.updateMenu(menu, appbarActionsListener)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        menuOptions.onDndItemClicked(item, appbarActionsListener)
        // Returning false lets menu processing continue after the controller has handled the item.
        return false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Rebuilt each time the view is created; both menu callbacks depend on it existing.
        menuOptions = AppbarMenuController(requireContext(), this, sharedPreferences, dataRepository, sipCommand)
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_calls, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        //handle the view pager for homepage with tabs

        val viewPager = requireView().findViewById<ViewPager>(R.id.activity_main_viewpager)
        // Tab pages belong to childFragmentManager, so they pass through onAttachFragment below.
        viewPager.adapter = HomePagerAdapter(childFragmentManager)

        val tabLayout = requireView().findViewById<TabLayout>(R.id.activity_main_tabs)
        tabLayout.setupWithViewPager(viewPager)
        // The !! calls assume the adapter supplies at least two pages.
        val tabs: TabLayout.Tab = tabLayout.getTabAt(0)!!
        tabs.setText(R.string.calls_tab_favorites)
        val tabs1: TabLayout.Tab = tabLayout.getTabAt(1)!!
        tabs1.setText(R.string.calls_tab_conferences)

        viewPager.addOnPageChangeListener(HomePageChangeListener(this))

        // If configHolder is null, the FAB gets no click handler.
        configHolder?.setClickHandler(onExtendedFabViewClickListener)
    }

    override fun onSubscribed(serviceNumber: String) {
        // Pops the search screen, which was added to childFragmentManager, then forwards to
        // conferencesFragment.
        childFragmentManager.popBackStack()
        conferencesFragment.onSubscribed(serviceNumber)
    }

    override fun onSubscribeFailed(serviceNumber: String) {
        // Follows the same order as onSubscribed: the search screen is popped before the failure
        // reaches the list.
        childFragmentManager.popBackStack()
        conferencesFragment.onSubscribeFailed(serviceNumber)
    }

    override fun onAttachFragment(childFragment: Fragment) {
        when (childFragment) {
            is ConferencesFragment -> {
                conferencesFragment = childFragment
                // Sends the list's requests to open a conference's details back to this fragment.
                conferencesFragment.openConferenceDetailsListener = this
            }

            is SubscriptionSearchFragment -> {
                childFragment.setUpdateListener(this)
            }

            is ConferenceDetailFragment -> {
                childFragment.setUpdateListener(this)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    val onExtendedFabViewClickListener: (View) -> Unit = {
        extendedFabViewModel.hide()
        val fragment = SubscriptionSearchFragment()
        childFragmentManager.commit(true) {
            add(
                R.id.fragment_container,
                fragment,
                SubscriptionSearchFragment::class.java.canonicalName
            )
            addToBackStack(SubscriptionSearchFragment::class.java.canonicalName)
        }
    }

    override fun onConferenceSelected(audioConference: AudioConference) {
        extendedFabViewModel.hide()
        // Builds a fresh AudioConference from the listed fields and hands that to the detail
        // screen.
        val conferenceItem = AudioConference(
                uid = audioConference.uid,
                displayName = audioConference.displayName,
                extensionNumber = audioConference.extensionNumber,
                userPin = audioConference.userPin,
                adminPin = audioConference.adminPin,
                memberCount = audioConference.memberCount,
                serviceNumber = audioConference.serviceNumber,
                externalIdentifier = audioConference.externalIdentifier,
                role = audioConference.role
        )
        // newInstance returns the arguments Bundle, which is attached to a separately constructed
        // fragment.
        val bundle = ConferenceDetailFragment.newInstance(conferenceItem)
        val fragment = ConferenceDetailFragment()
        fragment.arguments = bundle
        // Same pattern as the search screen: the detail screen is added on the back stack, so
        // pressing back removes it.
        childFragmentManager.commit(allowStateLoss = true) {
            add(
                R.id.fragment_container,
                fragment,
                ConferenceDetailFragment::class.java.canonicalName
            )
            addToBackStack(ConferenceDetailFragment::class.java.canonicalName)
        }
    }

    companion object {
    }
}
