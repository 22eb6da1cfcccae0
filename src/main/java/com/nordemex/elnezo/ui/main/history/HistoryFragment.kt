/*
 * Hosts a two-tab history screen, calls and voicemail, in a view pager, and wires shared
 * activity-scoped view models and the app bar menu into it. The menu controller is built in
 * onCreateView and then used by menu creation and item clicks; going online or offline invalidates
 * the menu so it is rebuilt. Missed and waiting counts from a shared view model drive badges on
 * the tabs. A child attach listener captures the voicemail page and passes it the message-waiting
 * listener.
 */
package com.nordemex.elnezo.ui.main.history

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import app.appbar.AppbarActionsListener
import app.appbar.AppbarMenuController
import app.datasource.ElnezoRepository
import app.factories.shared.ActionCallback
import app.history.tabs.HistoryPageChangeListener
import app.history.tabs.HistoryPagerAdapter
import app.sip.base.NotificationHandler
import app.ui.call.BaseMessageFragment
import com.google.android.material.tabs.TabLayout
import com.nordemex.elnezo.ui.main.history.voicemail.VoicemailFragment
import com.nordemex.elnezo.ui.main.shared.ExtendedFABViewModel
import com.nordemex.elnezo.ui.main.shared.MissedWaitingIndicatorViewModel
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_history.*
import mobile.app.sunrise.cloudpbx.R

class HistoryFragment
    :BaseMessageFragment()
{

    // Both view models are scoped to the activity, so the same instances are shared with that
    // activity's other fragments.
    private val extendedFabViewModel by activityViewModels<ExtendedFABViewModel>()
    private val missedWaitingViewModel by activityViewModels<MissedWaitingIndicatorViewModel>()

    @Inject
    lateinit var dataRepository: ElnezoRepository

    @Inject
    lateinit var sipCommand: NotificationHandler
    var voicemailFragment: VoicemailFragment? = null

    // Must be set from outside before the options menu is created or an item is selected, since
    // both read it and a lateinit read before assignment throws.
    lateinit var appbarActionsListener: AppbarActionsListener

    lateinit var voicemailMWIListener : ActionCallback
    private lateinit var menuOptions : AppbarMenuController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Registered at attach time so it is already in place when the pager later attaches its
        // pages as child fragments.
        childFragmentManager.addFragmentOnAttachListener { _, childFragment ->
            if (childFragment is VoicemailFragment) {
                voicemailFragment = childFragment

                // Hand the listener on only once it has been set on this fragment
                if (this::voicemailMWIListener.isInitialized) {
                    childFragment.voicemailMWIListener = voicemailMWIListener
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_dnd_cf, menu)
        // Relies on menuOptions having been set in onCreateView; it runs again after each
        // invalidateOptionsMenu call.
        menuOptions.updateMenu(menu,appbarActionsListener)
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        menuOptions = AppbarMenuController(requireContext(),this,sharedPreferences,dataRepository,sipCommand)
        return inflater.inflate(R.layout.fragment_history, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        val viewPager = history_viewpager
        val sectionsPagerAdapter =
            HistoryPagerAdapter(childFragmentManager)
        viewPager.adapter = sectionsPagerAdapter
        val tabs: TabLayout = history_tabs
        // setupWithViewPager creates the tabs from the adapter, so the two getTabAt calls with !!
        // expect the adapter to supply at least two pages.
        tabs.setupWithViewPager(viewPager)
        tabs.getTabAt(0)!!.setText(R.string.history_tab_calls)
        tabs.getTabAt(1)!!.setText(R.string.history_tab_voicemail)

        viewPager.addOnPageChangeListener(HistoryPageChangeListener(this))
        extendedFabViewModel.hide()
        // Observing with the view lifecycle owner stops badge updates when the view is destroyed.
        missedWaitingViewModel.waitingCount.observe(viewLifecycleOwner,MwiCountObserver(0,this))
        missedWaitingViewModel.missedCount.observe(viewLifecycleOwner,MwiCountObserver(1,this))
    }

    override fun onOnline() {
        activity?.invalidateOptionsMenu()
    }

    override fun onOffline() {
        activity?.invalidateOptionsMenu()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        menuOptions.onDndItemClicked(item,appbarActionsListener)
        // Returning false leaves the item unconsumed, so other handlers may still process it.
        return false
    }

    // Index 0 updates the voicemail tab badge, index 1 the calls tab badge
    class MwiCountObserver(val index : Int,val fragment: HistoryFragment) : Observer<Int>{
        override fun onChanged(t: Int) {
            when(index)
            {
                0 -> {
                    // For example, a waiting count of 3 arrives here and puts a badge reading 3 on
                    // tab 1, the voicemail tab.
                    val tab = fragment.history_tabs.getTabAt(VOICEMAIL_TAB_INDEX)
                    tab?.let { setTabBadge(fragment, t, it) }
                }
                1 -> {
                    val tab = fragment.history_tabs.getTabAt(CALLLOG_TAB_INDEX)
                    tab?.let { setTabBadge(fragment, t, it) }
                }
            }
        }
    }

    companion object {
        private const val CALLLOG_TAB_INDEX = 0
        private const val VOICEMAIL_TAB_INDEX = 1

        fun setTabBadge(fragment: HistoryFragment,count : Int,tab : TabLayout.Tab)
        {
            // Zero or negative counts remove the badge instead of showing it; with a two-character
            // limit, counts of 10 or more show as 9+.
            if (count > 0) {
                val orCreateBadge  = tab.orCreateBadge
                orCreateBadge.number = count
                orCreateBadge.maxCharacterCount = 2

            } else {
                tab.removeBadge()
            }
        }
    }

}
