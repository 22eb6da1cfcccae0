/*
 * Shows the user's audio conferences as a refreshable list with an offline banner and live member
 * counts. loadConferences fetches the list, saves it through databaseHelper and rebuilds
 * viewModel.items as closed cards, switching the loading, empty and error views by resource
 * status. The adapter holds that same items list, so each change to it is followed by
 * notifyDataSetChanged. Subscribe results show an undo snackbar, and the shared undoClicked flag
 * decides, when the snackbar reports an event, whether the subscription is deleted or the list
 * reloaded. A stream receiver registered from onStart to onStop refreshes member counts on
 * conference events.
 */
package com.nordemex.elnezo.ui.main.home.conferences

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.conference.detail.ConferenceDeleteObserver
import app.conference.detail.ConferencesAdapter
import app.conference.detail.callback.AudioConferenceListener
import app.conference.stream.ConferenceStreamMessageReceiver
import app.conference.subscribe.SubscribeConferenceListener
import app.factories.shared.BaseExtensionFragment
import app.factories.shared.CardItemOpenedListener
import app.factories.shared.OfflineBannerHost
import app.factories.shared.ScrollToPositionRunnable
import app.factories.shared.TextPairCallback
import com.nordemex.elnezo.ui.main.call.callview.hideOfflineBanner
import com.nordemex.elnezo.ui.main.call.callview.initOfflineBanner
import com.nordemex.elnezo.ui.main.call.callview.showOfflineBanner
import app.session.Session
import app.ui.binding.FragmentConferencesBinding
import app.ui.call.SnackbarCallback
import com.google.android.material.snackbar.Snackbar
import com.nordemex.elnezo.core.datamodel.CardState
import com.nordemex.elnezo.core.datamodel.call.CallInfo
import com.nordemex.elnezo.core.datamodel.conference.AudioConference
import com.nordemex.elnezo.core.network.Status
import com.nordemex.elnezo.core.service.conference.streamschemas.Conference
import com.nordemex.elnezo.core.service.conference.streamschemas.Member
import com.nordemex.elnezo.ui.main.shared.BottomAppBarViewModel
import com.nordemex.elnezo.ui.main.shared.DatabaseHelper
import java.io.Serializable
import javax.inject.Inject
import mobile.app.sunrise.cloudpbx.R

@SuppressLint("NotifyDataSetChanged")
class ConferencesFragment : BaseExtensionFragment(false),
    TextPairCallback, SubscribeConferenceListener, OfflineBannerHost, CardItemOpenedListener {

    /**
     * Set in onCreateView. getRecyclerView, getBannerView and loadConferences all read it, so none
     * of them may run before the view is inflated.
     */
    lateinit var binding: FragmentConferencesBinding

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    /**
     * Scoped to this fragment and built by the injected factory, so factory must be injected
     * before viewModel is first read.
     */
    private val _conferencesViewModel: ConferencesViewModel by viewModels { factory }
    /**
     * Shared with the activity; loadConferences and both snackbar callbacks call show() on it so
     * the bottom bar reappears.
     */
    private val bottomAppBarViewModel: BottomAppBarViewModel by activityViewModels()

    val viewModel: ConferencesViewModel
        get() = _conferencesViewModel

    /**
     * Assigned from outside the fragment; onValueSelected checks isInitialized before using it.
     */
    lateinit var openConferenceDetailsListener: AudioConferenceListener

    /**
     * Built in onViewCreated over viewModel.items; loadConferences and every receiver callback
     * dereference it, so they need onViewCreated to have run.
     */
    lateinit var conferencesAdapter: ConferencesAdapter

    /**
     * Set to true only by a snackbar's undo action, then read and reset to false when that
     * snackbar reports its event; both subscribe flows share this one flag.
     */
    var undoClicked = false
    lateinit var databaseHelper: DatabaseHelper

    override fun getRecyclerView(): RecyclerView {
        return binding.fragmentConferencesRv
    }

    override fun getBannerView(): View {
        return binding.offlineBanner
    }


    override fun getSharedPreferences(): SharedPreferences {
        return sharedPreferences
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A retained instance survives configuration changes, so onCreate and the DatabaseHelper
        // built here run once per instance while the view is rebuilt.
        retainInstance = true
        setHasOptionsMenu(true)
        // Wraps the inherited dataRepository; loadConferences uses it to store each successful
        // fetch.
        databaseHelper = DatabaseHelper(dataRepository)
    }

    /**
     * The info icon of a card. Details only open when the listener has been set from outside and
     * the item is an AudioConference; any other item is ignored without a log.
     */
    override fun onValueSelected(item: Serializable, position: Int?) {
        if (this::openConferenceDetailsListener.isInitialized) {
            if (item is AudioConference) {
                openConferenceDetailsListener.onConferenceSelected(item)
            }
        } else {
            Log.w(TAG, "openConferenceDetailsListener must be initialized")
        }
    }

    /**
     * Turns the name/number pair from the adapter into a CallInfo and hands it to placeCall.
     */
    override fun onTextPair(name: String, number: String) {
        placeCall(CallInfo(name, number))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_conferences, container, false
        )
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    /**
     * Both connectivity callbacks switch the banner and fetch again, so the list is reloaded under
     * the new state.
     */
    override fun onOffline() {
        showOfflineBanner()
        loadConferences()
    }


    override fun onOnline() {
        hideOfflineBanner()
        loadConferences()
    }

    override fun onStart() {
        super.onStart()
        // The stream receiver is registered while the fragment is started, so the member counts
        // follow the conference events while the list is shown.
        conferenceListener.register(requireContext())
    }

    /**
     * Unregistering here pairs with the register in onStart, so the receiver is never
     * registered twice over one start/stop cycle.
     */
    override fun onStop() {
        super.onStop()

        // Stop listening
        conferenceListener.unregister(requireContext())
    }

    override fun onDestroyView() {
        conferencesAdapter.expandedViewHolder
        super.onDestroyView()
    }

    fun getHostContext(): Context? {
        return context
    }

    /**
     * Each call observes a fresh LiveData for the first 50 conferences at offset 0, bound to
     * viewLifecycleOwner so the observer ends with the view.
     */
    fun loadConferences() {
        bottomAppBarViewModel.show()
        viewModel.dataRepository.getAudioConferences(50, 0, "")
            .observe(viewLifecycleOwner, Observer { resource ->
                when (resource?.status) {
                    // A null resource or status leaves every view as it is.
                    null -> {}
                    Status.SUCCESS -> {
                        binding.conferencesRefreshlayout.setRefreshing(false)
                        binding.conferencesLoading.setVisibility(View.GONE)

                        val data = resource.data
                        // An empty or null result only shows the empty view; items is not touched
                        // in this branch.
                        if (data == null || data.isEmpty()) {
                            binding.conferencesEmpty.setVisibility(View.VISIBLE)
                        } else {
                            // Clearing first keeps a repeated SUCCESS from duplicating cards; for
                            // example, 3 conferences become 3 CLOSED items and one full rebind.
                            viewModel.items.clear()

                            databaseHelper.saveConferences(data.toMutableList())

                            data.forEach {
                                viewModel.items.add(ConferencesItem(it, CardState.CLOSED))
                            }
                            conferencesAdapter.notifyDataSetChanged()
                        }
                    }

                    // Only the views change on error; items keep whatever they held.
                    Status.ERROR -> {
                        Log.e(TAG, "Error getConferences: ${resource.message}")

                        binding.conferencesLoading.setVisibility(View.GONE)
                        binding.conferencesEmpty.setVisibility(View.GONE)
                        binding.conferencesError.setVisibility(View.VISIBLE)
                        binding.conferencesRefreshlayout.setRefreshing(false)
                    }

                    Status.LOADING -> {
                        binding.conferencesError.setVisibility(View.GONE)
                        binding.conferencesEmpty.setVisibility(View.GONE)
                        // The centre spinner appears only when the swipe indicator is not already
                        // running, so a pull-to-refresh never shows both.
                        if (!binding.conferencesRefreshlayout.isRefreshing) {
                            binding.conferencesLoading.setVisibility(View.VISIBLE)
                        }
                        // The list is emptied while loading, so stale cards are not shown under
                        // the spinner.
                        viewModel.items.clear()
                        conferencesAdapter.notifyDataSetChanged()
                    }
                }
            })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter gets the same items list that loadConferences mutates, with this fragment
        // passed for its callback roles.
        conferencesAdapter = ConferencesAdapter(viewModel.items, requireContext(), this, this, this)

        binding.fragmentConferencesRv.setAdapter(conferencesAdapter)

        // A tap on the header and a swipe both run the same reload.
        binding.headerLabel.setOnClickListener { loadConferences() }

        binding.conferencesRefreshlayout.setOnRefreshListener {
            loadConferences()
        }
        binding.conferencesRefreshlayout.setColorSchemeColors(
            resources.getColor(
                R.color.colorPrimary, context?.theme
            )
        )
        // A true value is reset to false before reloading, so the reset emission does not reload
        // again.
        Session.nightModeState.observe(viewLifecycleOwner, Observer { nightModeOn ->
            if (nightModeOn == true) {
                Session.setNightMode(false)
                loadConferences()
            }
        })
        // Runs after the binding exists, because getBannerView reads binding.offlineBanner.
        initOfflineBanner()
    }

    override fun onSubscribed(serviceNumber: String) {
        // Captured now and later used as the LifecycleOwner for a delete started from the snackbar
        // callback.
        val activity = requireActivity()
        showSnackbar(
            getString(R.string.fragment_subscription_conference_subscribed),
            getString(R.string.undo),
            requireView().rootView.findViewById(R.id.activity_main),
            { undoClicked = true },
            object : SnackbarCallback() {
                // Any snackbar event, including dismissal, lands here: undo means the new
                // subscription is deleted, otherwise the list is reloaded.
                override fun onSnackbarEvent(transientBottomBar: Snackbar?, event: Int) {
                    bottomAppBarViewModel.show()

                    if (undoClicked) {
                        deleteConferenceSubscription(this@ConferencesFragment, serviceNumber, activity)
                    } else {
                        // The callback can arrive after the view is gone, and loadConferences
                        // reads viewLifecycleOwner, which throws without a view.
                        if (view != null) {
                            loadConferences()
                        }
                    }
                    // Reset so the next snackbar starts without a pending undo.
                    undoClicked = false
                }
            })
    }

    override fun onSubscribeFailed(serviceNumber: String) {
        val activity = requireActivity()
        showSnackbar(
            getString(R.string.conference_details_unsubscribed),
            getString(R.string.undo),
            requireView().rootView.findViewById(R.id.activity_main),
            {
                undoClicked = true
            },
            object : SnackbarCallback() {
                // The reverse of onSubscribed: the subscription is deleted unless undo was
                // pressed.
                override fun onSnackbarEvent(transientBottomBar: Snackbar?, event: Int) {
                    bottomAppBarViewModel.show()
                    if (!undoClicked) {
                        deleteConferenceSubscription(this@ConferencesFragment, serviceNumber, activity)
                    }
                    undoClicked = false
                }
            })
    }

    companion object {
        const val TAG = "ConferencesFragment"

        var instance: ConferencesFragment? = null

        /**
         * serviceNumber.toInt() throws NumberFormatException for non-numeric input; the network
         * result is observed by ConferenceDeleteObserver for as long as owner is active.
         */
        fun deleteConferenceSubscription(fragment: ConferencesFragment, serviceNumber: String, owner: LifecycleOwner) {
            fragment.dataRepository.network.deleteConferenceAudioSubscriptionService(serviceNumber.toInt())
                .observe(owner, ConferenceDeleteObserver(fragment, serviceNumber))
        }
    }

    /**
     * Every handled stream event ends in refreshMemberCounts; the member add and remove handlers
     * call super first.
     */
    val conferenceListener: ConferenceStreamMessageReceiver = object : ConferenceStreamMessageReceiver() {
        override fun onBootstrap(conf: Conference) {
            Log.d(TAG, "got Bootstrap message for conf: $conf")

            conferencesAdapter.refreshMemberCounts()
        }

        override fun onDestroy(id: String) {
            conferencesAdapter.refreshMemberCounts()
        }

        override fun logMemberAdded(id: String, member: Member) {
            super.logMemberAdded(id, member)

            Log.d(TAG, "onMemberAdded Conf($id): member ($member) added")

            conferencesAdapter.refreshMemberCounts()
        }

        override fun onMemberRemoved(id: String, memberId: String) {
            super.onMemberRemoved(id, memberId)

            conferencesAdapter.refreshMemberCounts()
        }
    }

    fun setupToolbar() {}

    override fun onResume() {
        super.onResume()
    }

    override fun onPositionOpened(position: Int) {
        // Posted with a 1 ms delay, so the scroll runs on a later main-thread pass rather than
        // inside the current callback.
        getRecyclerView().postDelayed(ScrollToPositionRunnable(this, position), 1)
    }

    /**
     * Nothing calls this; the clearNotifications() it called exists nowhere in the tree (the
     * service command of that name stops the SIP service, which this screen does not mean).
     */
    fun onVisibilityChanged(isvisible: Boolean) {
    }
}
