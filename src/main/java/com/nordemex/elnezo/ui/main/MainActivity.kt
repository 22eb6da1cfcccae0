/*
 * Hosts the post-login screen and wires it together: an attach listener installed at construction
 * hands each screen fragment its callbacks, onCreate binds views and observes the shared view
 * models, and onStart reloads session data on a background coroutine before the SIP account and
 * data observers react. Content changes go through hideFragment for tabs and side-navigation
 * screens, which clears the back stack for tabs, and through openFragment for stacked or dialog
 * screens. Observers added in onStart are mostly removed in onStop, which also sets
 * wasInBackground; onDestroy closes the call-records event stream and disconnects the extension
 * source.
 */
package com.nordemex.elnezo.ui.main

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.support.v4.media.session.MediaSessionCompat
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.Transformations
import app.appbar.AppbarActionsListener
import app.callforward.profiles.dialog.CallForwardingProfilesFragment
import app.callforward.profiles.dialog.CallForwardingProfilesDialogFragment
import app.callforwarding.CallRecordsObserver
import app.callforwarding.MissedCallRecordsObserver
import app.callforwarding.CallThroughNumbersObserver
import app.callforwarding.CallWaitingObserver
import app.callforwarding.DataHelper
import app.callforwarding.EmergencyNumbersUpdater
import app.callforwarding.ExtensionRefreshObserver
import app.callforwarding.LastUpdateDateSaver
import app.callforwarding.MenuRefreshObserver
import app.callforwarding.NavHeaderObserver
import app.callforwarding.PreferredDeviceObserver
import app.callforwarding.PrivatePhonebookObserver
import app.callforwarding.SipOfflineObserver
import app.callforwarding.SipRegistrationObserver
import app.contacts.repository.DataRepositoryHolder
import app.datasource.ElnezoRepository
import app.di.SessionListener
import app.di.network.SseConnector
import app.di.preferences.AccountStore
import app.dialpad.ui.DialpadFragment
import app.factories.shared.ActionCallback
import app.factories.shared.BaseCallActivityHelper
import app.factories.shared.ClickHandlerSetter
import app.factories.shared.ExtensionListener
import app.factories.shared.FragmentNavigator
import app.factories.shared.RatingListener
import app.login.permissions.PermissionHelper
import app.login.permissions.PermissionsFragment
import app.login.permissions.onPermissionsResult
import app.notify.SemanticVersioning
import app.phonebook.AppUtils
import app.prefs2.PreferenceStore
import app.session.Session
import app.settings.language.LanguageFragment
import app.ui.call.BaseActivity
import app.ui.call.CallthroughHelper
import app.ui.call.SettingsListener
import app.ui.messages.MessageDisplay
import app.voicecontrol.extensions.ExtensionStateSource
import com.google.android.material.bottomappbar.BottomAppBar
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.navigation.NavigationView
import com.here.oksse.ServerSentEvent
import com.nordemex.elnezo.CanAskUserToRate
import com.nordemex.elnezo.core.datamodel.call.CallInfo
import app.factories.shared.ResultListener
import com.nordemex.elnezo.core.datamodel.callrecord.CallRecord
import com.nordemex.elnezo.core.datamodel.extension.VoicecontrolExtension
import com.nordemex.elnezo.core.datamodel.userinfo.module.ModuleDao
import com.nordemex.elnezo.core.network.SSEListener
import com.nordemex.elnezo.core.network.Status
import com.nordemex.elnezo.core.network.api.VoiceControlApi
import com.nordemex.elnezo.core.service.TelephonyService
import com.nordemex.elnezo.ui.main.history.HistoryFragment
import com.nordemex.elnezo.ui.main.history.callrecord.event.CallRecordsEvent
import com.nordemex.elnezo.ui.main.home.HomeFragment
import com.nordemex.elnezo.ui.main.search.SearchFragment
import com.nordemex.elnezo.ui.main.settings.callwith.CallWithFragment
import com.nordemex.elnezo.ui.main.settings.gsm.GsmFragment
import com.nordemex.elnezo.ui.main.settings.personal.PersonalFragment
import com.nordemex.elnezo.ui.main.settings.support.SupportFragment
import com.nordemex.elnezo.ui.main.shared.AppBarViewModel
import com.nordemex.elnezo.ui.main.shared.BottomAppBarViewModel
import com.nordemex.elnezo.ui.main.shared.CallHistoryEventViewModel
import com.nordemex.elnezo.ui.main.shared.ExtendedFABViewModel
import com.nordemex.elnezo.ui.main.shared.InAppRatingDialogFragment
import com.nordemex.elnezo.ui.main.shared.MissedWaitingIndicatorViewModel
import com.nordemex.elnezo.ui.main.shared.UserModuleViewModel
import com.nordemex.elnezo.ui.main.shared.setOnClick
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import mobile.app.sunrise.cloudpbx.R
import java.util.Date
import javax.inject.Inject

/**
 * The main screen after login: the Home, History and Search tabs in the bottom app bar, the
 * dialpad buttons, the side navigation to the settings screens and logout, and the start-up
 * loading of the user's data.
 */
class MainActivity : BaseCallActivityHelper(), FragmentNavigator, ExtensionListener, SettingsListener,
    AppbarActionsListener, RatingListener {

    companion object {
        /** One day: the emergency numbers are fetched again after it. */
        private const val EMERGENCY_LIST_MAX_AGE = 24 * 60 * 60 * 1000L

        /**
         * Static accessor for helpers that hold only the activity; dataHelper is assigned in
         * onCreate, so calling this earlier throws UninitializedPropertyAccessException.
         */
        fun getDataHelper(activity: MainActivity): DataHelper = activity.dataHelper

        /** Shows [count] on the history tab; zero or less hides the badge. */
        fun updateHistoryBadge(activity: MainActivity, count: Int) {
            // Returns silently when no badge view is found, so callers need not check the layout.
            val badge = activity.findViewById<TextView>(R.id.main_tab_history_badge) ?: return
            // Caps the label at three characters: 150 shows as "99+", 99 as "99", 7 as "7".
            badge.text = if (count > 99) "99+" else count.toString()
            // GONE rather than INVISIBLE, so a hidden badge takes no layout space.
            badge.visibility = if (count > 0) View.VISIBLE else View.GONE
        }
    }

    @Inject
    lateinit var accountManager: AccountStore

    @Inject
    lateinit var dataRepository: ElnezoRepository

    /**
     * Holds the DND flag, the emergency list's update time and the seen-records timestamp, each
     * under a key taken from string resources.
     */
    @Inject
    lateinit var sharedPreferences: SharedPreferences

    /**
     * Handed to syncCallForwardingState together with sharedPreferences when user data loads.
     */
    @Inject
    lateinit var shortcutService: PreferenceStore

    /**
     * Supplies the voice-control extensions through getVoicecontrolExtensions, starts observing
     * when the night-mode flag turns true, and is disconnected in onDestroy.
     */
    @Inject
    lateinit var extensionService: ExtensionStateSource

    /**
     * Gets a registration report on every resume once user info exists, and performs logout from
     * the side navigation.
     */
    @Inject
    lateinit var sessionHandler: SessionListener

    @Inject
    lateinit var moduleRepository: ModuleDao

    /**
     * Opens the call-records event stream with the voice token in registerCallEvents.
     */
    @Inject
    lateinit var sseConnector: SseConnector

    /**
     * Used only when call-through is active, to handle the fetched call-through numbers.
     */
    @Inject
    lateinit var callthroughHelper: CallthroughHelper

    /**
     * Places calls from the dialpad and from widget intents: callNumber for emergency numbers,
     * startCall with a CallInfo otherwise.
     */
    @Inject
    lateinit var callHelper: app.ui.call.CallController

    /**
     * Built in onCreate from this activity rather than injected; reading them before onCreate
     * throws.
     */
    lateinit var dataHelper: DataHelper
    lateinit var messageService: MessageDisplay
    lateinit var telephonyService: TelephonyService

    /**
     * Bound to layout views in onCreate right after setContentView; the drawer toggle is built
     * from drawerLayout and the toolbar, so it comes after them.
     */
    lateinit var sideNavView: NavigationView
    lateinit var bottomAppbar: BottomAppBar
    lateinit var extendedFabView: ExtendedFloatingActionButton
    private lateinit var fabView: FloatingActionButton
    private lateinit var drawerLayout: DrawerLayout
    private lateinit var drawerToggle: ActionBarDrawerToggle

    /**
     * Created once with the activity; onCreate shows homeFragment only on a fresh start.
     */
    val homeFragment = HomeFragment()
    val historyFragment = HistoryFragment()

    /** Listener of the call records event stream, set by [registerCallEvents]. */
    lateinit var callEventListener: SSEListener<CallRecordsEvent>
    /**
     * Handle to the open event stream: registerCallEvents closes the previous one before
     * connecting again, and onDestroy closes it; null until the first connection.
     */
    var sseCallRecordsEvent: ServerSentEvent? = null
    var ringingAnimationHandler: Any? = null

    /** The records found by the last history search; an empty result reloads the timeline. */
    val searchResults = ArrayList<CallRecord>()

    /**
     * Set until the call events and records are loaded, and again when the app goes to the
     * background, so that they are fetched again.
     */
    var wasInBackground = true

    /** Becomes true once the SIP account is set up; the account then registers. */
    val sipAccountActive = MutableLiveData<Boolean>()

    /**
     * Each view model lives in the activity's ViewModelStore through its producer pair and is
     * created on first read, which for most of them is in onCreate.
     */
    val appBarViewModel by ViewModelLazy(
        AppBarViewModel::class, AppBarViewModelStoreProducer(this), AppBarViewModelFactoryProducer(this)
    )
    val bottomAppBarViewModel by ViewModelLazy(
        BottomAppBarViewModel::class, BottomAppBarViewModelStoreProducer(this), BottomAppBarViewModelFactoryProducer(this)
    )
    val extendedFabViewModel by ViewModelLazy(
        ExtendedFABViewModel::class, ExtendedFABViewModelStoreProducer(this), ExtendedFABViewModelFactoryProducer(this)
    )
    val missedWaitingIndicatorViewModel by ViewModelLazy(
        MissedWaitingIndicatorViewModel::class, MissedWaitingIndicatorViewModelStoreProducer(this), MissedWaitingIndicatorViewModelFactoryProducer(this)
    )
    val callHistoryEventViewModel by ViewModelLazy(
        CallHistoryEventViewModel::class, CallHistoryEventViewModelStoreProducer(this), CallHistoryEventViewModelFactoryProducer(this)
    )
    /**
     * Kept as the Lazy itself instead of a delegated property, so readers go through .value, as
     * onCreate does to observe moduleVisible.
     */
    val userModuleViewModel: Lazy<UserModuleViewModel> = ViewModelLazy(
        UserModuleViewModel::class, UserModuleViewModelStoreProducer(this), UserModuleViewModelFactoryProducer(this)
    )

    /**
     * Registered in the constructor, before super.onCreate restores fragments, so restored
     * fragments get their callbacks as well as newly attached ones.
     */
    init {
        // The screens that navigate further get this activity as their navigator when attached.
        supportFragmentManager.addFragmentOnAttachListener { _, fragment ->
            when (fragment) {
                is HomeFragment -> {
                    // The home screen reports app bar actions, such as a call-forward change, back
                    // to this activity.
                    fragment.appbarActionsListener = this
                    // The home screen's conferences tab turns the extended FAB into its
                    // add-conference button.
                    fragment.configHolder = object : ClickHandlerSetter {
                        override fun setClickHandler(clickHandler: (View) -> Unit) = extendedFabView.setOnClick(clickHandler)
                    }
                }
                is HistoryFragment -> {
                    fragment.appbarActionsListener = this
                    // The history screen calls onDismissed to have the voicemail waiting count
                    // reloaded.
                    fragment.voicemailMWIListener = object : ActionCallback {
                        override fun onDismissed() {
                            // The voicemail tab's badge counts the new voicemails of the first extension.
                            val extension = Session.userInfo?.userExtensions?.firstOrNull() ?: return
                            dataRepository.getVoiceMailMwi(extension.name, extension.extensionNumber).observe(this@MainActivity) {
                                // Only a SUCCESS result with data changes the count; loading and
                                // error results leave the badge as it was.
                                if (it?.status == Status.SUCCESS) it.data?.let { mwi -> missedWaitingIndicatorViewModel.setWaitingCount(mwi.new) }
                            }
                        }
                    }
                }
                is CallForwardingProfilesFragment -> fragment.openLifecycleComponentListener = this
                is GsmFragment -> fragment.openLifecycleComponentListener = this
                is PersonalFragment -> fragment.openLifecycleComponentListener = this
                is SupportFragment -> fragment.openLifecycleComponentListener = this
                // The dialpad's number is called as SearchDialogFragment.onResult does: emergency
                // numbers through callNumber, others through startCall.
                is DialpadFragment -> fragment.dialpadListener = object : ResultListener {
                    // value is the dialled number; id becomes the first CallInfo argument, the
                    // slot handleCallInformationIntent fills with the caller's name.
                    override fun onResult(id: String, value: String, valueType: Boolean) {
                        if (valueType) callHelper.callNumber(this@MainActivity, value)
                        else callHelper.startCall(this@MainActivity, CallInfo(id, value))
                    }
                }
            }
        }
    }

    // region Activity lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Refills the session's username from the account store when it is empty, before anything
        // below reads the session.
        if (Session.username.isEmpty()) {
            Session.username = accountManager.getToken()
        }
        setContentView(R.layout.activity_main)
        // These helpers take this activity and are created before any observer or coroutine below
        // that uses them.
        messageService = MessageDisplay(this)
        telephonyService = TelephonyService.getInstance(this)
        dataHelper = DataHelper(this, dataRepository)

        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayShowTitleEnabled(false)
        drawerLayout = findViewById(R.id.drawer_layout)
        sideNavView = findViewById(R.id.side_nav_view)
        bottomAppbar = findViewById(R.id.bottom_appbar)
        extendedFabView = findViewById(R.id.fab_extended)
        fabView = findViewById(R.id.fab_bottom_appbar)
        // The toggle draws the drawer icon on the toolbar; adding it as drawer listener makes the
        // icon follow the drawer as it slides.
        drawerToggle = ActionBarDrawerToggle(
            this, drawerLayout, findViewById(R.id.toolbar),
            R.string.content_description_navigation_drawer_open, R.string.content_description_navigation_drawer_close
        )
        drawerLayout.addDrawerListener(drawerToggle)
        setupDrawerToggle()
        sideNavView.setNavigationItemSelectedListener { onSideNavigationItemSelected(it) }

        findViewById<View>(R.id.main_tab_home).setOnClick(HomeTabClickListener(this))
        findViewById<View>(R.id.main_tab_history).setOnClick(HistoryTabClickListener(this))
        findViewById<View>(R.id.main_tab_search).setOnClick(SearchTabClickListener(this))
        // Both buttons open the dialpad; the home screen can later give the extended button
        // another handler through its configHolder.
        fabView.setOnClick { openDialpad() }
        extendedFabView.setOnClick { openDialpad() }

        // A null title is ignored, so the previous title stays.
        appBarViewModel.title.observe(this) { title -> if (title != null) setToolbarTitle(title) }
        // Each StateObserver and MissedCallsObserver gets a distinct index for the value it
        // observes: 0 to 3 for the visibility flags, 0 and 1 for the two counts.
        appBarViewModel.visible.observe(this, StateObserver<Boolean?>(0, this))
        extendedFabViewModel.visible.observe(this, StateObserver<Boolean>(1, this))
        bottomAppBarViewModel.visible.observe(this, StateObserver<Boolean>(2, this))
        userModuleViewModel.value.moduleVisible.observe(this, StateObserver<Boolean>(3, this))
        missedWaitingIndicatorViewModel.missedCount.observe(this, MissedCallsObserver<Int>(0, this))
        missedWaitingIndicatorViewModel.waitingCount.observe(this, MissedCallsObserver<Int>(1, this))

        // Only on a fresh start: after recreation the fragment manager restores the shown
        // fragment, and showing Home again would replace it.
        if (savedInstanceState == null) {
            hideFragment(homeFragment)
            selectFavoritesTab()
        }
        // The user info fetched is checked against the session's SIP user (none: the session is ended), so the user's
        // data is fetched once the session is loaded from the database.
        GlobalScope.launch { loadSessionAndUserData(this@MainActivity) }.invokeOnCompletion { runOnUiThread { loadUserData() } }
        // Each shortcut extra is removed after it is read, so calling this again with the same
        // intent does nothing.
        handleShortcutIntent(intent)
        // Rating is offered on a fresh start only, not when the activity is recreated.
        if (savedInstanceState == null) askForRating()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // handleCallInformationIntent reads the activity's intent, not the parameter, so the new
        // intent must be stored first.
        setIntent(intent)
        handleShortcutIntent(intent)
        // Without a SIP user the call information is not handled here.
        if (Session.sipUser != null) handleCallInformationIntent()
    }

    /**
     * Loads session and user data from the database on every start; [UserDataErrorHandler] then
     * sets up the SIP account and [app.callforwarding.UserDataLoader] loads the modules and
     * extensions, and after the background the call events and records.
     */
    override fun onStart() {
        super.onStart()
        // Runs off the main thread; UserDataErrorHandler is invoked on completion whether loading
        // finished normally or threw, and on the first start this load comes in addition to the
        // one launched in onCreate.
        GlobalScope.launch { loadSessionAndUserData(this@MainActivity) }
            .invokeOnCompletion(UserDataErrorHandler(this))
        // A mutable holder, so SipRegistrationObserver gets a reference to the stored DND flag
        // rather than a copy.
        val dndRef = Ref.ObjectRef<Boolean>()
        dndRef.element = sharedPreferences.getBoolean(getString(R.string.sharedpreference_dnd_status), false)
        // The observers on sipAccountActive, the registration error and the three Session flags
        // are removed in onStop, so each start adds them once.
        sipAccountActive.observe(this, SipRegistrationObserver<Boolean>(this, dndRef))
        callService.observeRegistrationError().observe(this, SipOfflineObserver(this))
        // An incoming call while the main screen shows opens IncomingCallActivity, as on the call screens.
        callService.observeCurrentCall().observe(this, callService.observeCallList())
        // User info is refreshed only when the flag is true and a SIP user exists.
        Session.userInfoRefreshState.observe(this) { if (it == true && Session.sipUser != null) dataHelper.refreshUserInfo(sipService) }
        // When the flag turns true, the extension source starts observing with this activity as
        // lifecycle owner.
        Session.nightModeState.observe(this) { if (it == true) extensionService.observe(this) }
        // A profile activated anywhere (quick switch, profile list, rule editor) recolours the app bar's call-forward icon.
        Session.profileActiveState.observe(this, MenuRefreshObserver(this))
    }

    override fun onResume() {
        super.onResume()
        // Once user info exists, every resume passes false to onRegistrationChanged; before that
        // nothing is reported.
        if (Session.hasUserInfo()) {
            sessionHandler.onRegistrationChanged(false)
        }
    }

    override fun onStop() {
        // Removes exactly the observers onStart added for these sources; the current-call observer
        // and the extension source's observation are not removed here.
        sipAccountActive.removeObservers(this)
        callService.observeRegistrationError().removeObservers(this)
        Session.userInfoRefreshState.removeObservers(this)
        Session.nightModeState.removeObservers(this)
        Session.profileActiveState.removeObservers(this)
        wasInBackground = true
        super.onStop()
    }

    override fun onDestroy() {
        // The stream is null when registerCallEvents never connected, so the safe call skips it.
        sseCallRecordsEvent?.close()
        extensionService.disconnect()
        super.onDestroy()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Syncs the drawer icon once the drawer has restored its open or closed state.
        drawerToggle.syncState()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // With the back arrow shown, home goes back; otherwise it opens the side navigation.
        if (item.itemId == android.R.id.home && appBarViewModel.visible.value == true) {
            supportFragmentManager.popBackStackImmediate()
            return true
        }
        // The toggle consumes the home tap to open or close the drawer; other items go to the
        // superclass.
        if (drawerToggle.onOptionsItemSelected(item)) return true
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Back goes in this order: close the drawer, pop the content fragment's child back stack,
        // pop the activity's back stack, and only then the default action.
        if (drawerLayout.isDrawerOpen(sideNavView)) {
            drawerLayout.closeDrawer(sideNavView)
        } else if (supportFragmentManager.findFragmentById(R.id.activity_main_content)?.childFragmentManager
                ?.let { it.backStackEntryCount > 0 && it.popBackStackImmediate() } == true) {
            // A screen's own stacked page (the call-forwarding destination search) closes first.
        } else if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
            // Hides the keyboard that the popped screen may have left open.
            AppUtils.hideSoftKeyboard(this, window.decorView.rootView)
        } else {
            super.onBackPressed()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Every result, whatever the request code, is forwarded to the shared onPermissionsResult
        // handler with the preferences.
        onPermissionsResult(this, this, requestCode, permissions, grantResults, sharedPreferences)
    }
    // endregion

    // region Start-up data
    /**
     * Fetches the user's data from the backend and stores it: user info, call forwarding profiles,
     * preferred device, call waiting, private phonebook, call-through numbers and emergency
     * numbers. The call records follow the session's user data (see [onStart]).
     */
    private fun loadUserData() {
        // Runs on the UI thread after the onCreate coroutine completes, whether it succeeded or
        // threw.
        dataHelper.refreshUserInfo(sipService)
        dataHelper.syncCallForwardingState(sharedPreferences, shortcutService, true)
        // Each request returns LiveData observed with the activity as owner, so results arriving
        // after destruction are not delivered.
        dataRepository.network.getPreferredDevice().observe(this, PreferredDeviceObserver(dataHelper))
        dataRepository.network.getUserSettings().observe(this, CallWaitingObserver(dataHelper, sipService))
        dataRepository.network.getPrivatePhonebook().observe(this, PrivatePhonebookObserver(dataHelper))
        if (Session.callThroughActive) {
            dataRepository.getCallthroughNumbers().observe(this, CallThroughNumbersObserver(dataHelper, callthroughHelper))
        }
        // Fetched last and at most once a day; see loadEmergencyNumbers.
        loadEmergencyNumbers()
    }

    private fun loadEmergencyNumbers() {
        val key = getString(R.string.sharedpreference_emergency_list_last_update_date)
        // now is taken before the request, so the saved update time is the request time, not the
        // response time.
        val now = Date()
        // Skips the fetch while the last update is under a day old: one stored an hour ago gives
        // 3,600,000 < 86,400,000 and returns; with no stored time the default 0 makes the gap
        // large and the fetch runs.
        if (now.time - sharedPreferences.getLong(key, 0L) < EMERGENCY_LIST_MAX_AGE) return
        val emergencyNumbers = dataRepository.network.getAllEmergencyNumbers()
        // Two observers share one request: EmergencyNumbersUpdater stores the numbers, and the
        // mapped success flag goes to LastUpdateDateSaver with now.
        emergencyNumbers.observe(this, EmergencyNumbersUpdater(DataRepositoryHolder(dataRepository)))
        Transformations.map(emergencyNumbers) { it?.status == Status.SUCCESS }
            .observe(this, LastUpdateDateSaver(dataHelper, sharedPreferences, now))
    }

    /**
     * Loads the newest call records: the newest one marks what was seen, and the records are kept
     * in the database. [query] is the type of records, all when null.
     */
    fun loadCallRecords(query: String?) {
        // Same repository call as fetchCallRecords uses, but with the query type, "all" when null,
        // and an empty last argument instead of the seen timestamp.
        dataRepository.getCallRecords(50, query ?: "all", "", "")
            .observe(this, CallRecordsObserver(this))
    }

    /**
     * Counts the missed calls since the last seen record for the history badge; without a seen
     * record yet, the newest records are loaded and mark it.
     */
    fun fetchCallRecords() {
        // A missing key and a stored null both become an empty string, which takes the first-load
        // path below.
        val seen = sharedPreferences.getString(getString(R.string.shared_preference_call_records_seen_timestamp), "") ?: ""
        // return with a Unit expression: loadCallRecords runs and this method ends there.
        if (seen.isEmpty()) return loadCallRecords(null)
        // Asks for missed records after the seen timestamp and passes the "missed" type to the
        // observer as well.
        dataRepository.getCallRecords(50, "missed", "", seen)
            .observe(this, MissedCallRecordsObserver<Any?>(this, "missed"))
    }

    /** Opens the call records event stream; each event refreshes the missed-calls count. */
    fun registerCallEvents() {
        // Without a voice token it returns before closing, so an already open stream stays open.
        val token = Session.userInfo?.voiceToken ?: return
        // Closing first keeps a single stream open when this is called again.
        sseCallRecordsEvent?.close()
        callEventListener = SSEListener(CallRecordsEvent::class.java)
        // Null events are ignored, and an event without a timestamp still triggers the fetch.
        callEventListener.liveData.observe(this) { event ->
            if (event != null) {
                // The call records page fetches the record named by its timestamp when not listed.
                event.timestamp?.let { callHistoryEventViewModel.eventName.value = it }
                fetchCallRecords()
            }
        }
        sseCallRecordsEvent = sseConnector.connect(VoiceControlApi.callRecordsEventsUrl, token, callEventListener)
    }

    /**
     * Reads the extras the app's shortcuts put in: dndActive switches do-not-disturb,
     * cfSelectedProfileId activates a call forwarding profile.
     */
    private fun handleShortcutIntent(intent: Intent) {
        if (intent.hasExtra("dndActive")) {
            val dnd = intent.getBooleanExtra("dndActive", false)
            intent.removeExtra("dndActive")
            // This is the same key onStart reads to seed the registration observer's DND flag.
            sharedPreferences.edit().putBoolean(getString(R.string.sharedpreference_dnd_status), dnd).apply()
            // In call-through mode the SIP silent mode is left unchanged; the VoIP settings below
            // are updated in both modes.
            if (!Session.callThroughActive) sipService.setSilentMode(this, dnd)
            dataHelper.updateVoipSettings(sharedPreferences, Session.callThroughActive, dnd)
                .observe(this, MenuRefreshObserver(this))
        }
        val profileId = intent.getStringExtra("cfSelectedProfileId")
        if (profileId != null) {
            intent.removeExtra("cfSelectedProfileId")
            val refreshed = MutableLiveData<Boolean>()
            dataHelper.activateProfile(profileId, sharedPreferences)
                .observe(this, ExtensionRefreshObserver(this, refreshed))
        }
    }

    /**
     * Calls the contact a widget entry was tapped for: the bundle "CallInformation" carries
     * "callerName" and "CallerNumber". Called once the SIP account is set up, from any thread.
     */
    fun handleCallInformationIntent() = runOnUiThread {
        // Set before the bundle check, so the account is marked active even when no call
        // information is present.
        sipAccountActive.value = true
        // return@runOnUiThread leaves only the posted block.
        val info = intent.getBundleExtra("CallInformation") ?: return@runOnUiThread
        intent.removeExtra("CallInformation")
        // Keys are read exactly as "CallerNumber" and "callerName", with different capitalisation;
        // the widget's bundle must use the same.
        val number = info.getString("CallerNumber")
        // Null or empty number: nothing is called; missing name: the number is used as the name.
        if (!number.isNullOrEmpty()) {
            callHelper.startCall(this, CallInfo(info.getString("callerName") ?: number, number))
        }
    }
    // endregion

    // region In-app rating
    /**
     * Opens the in-app rating dialog when [CanAskUserToRate] allows it for this app version (no
     * rating in its major version, no rating or refusal in its minor version).
     */
    private fun askForRating() {
        // Example: "4.12.3" gives major 4 and minor 12; "beta" gives 1 and 0, since a non-numeric
        // major falls back to 1 and a missing or non-numeric minor to 0.
        val parts = AppUtils.getAppVersionName(this).split(".")
        val version = SemanticVersioning(parts[0].toIntOrNull() ?: 1, parts.getOrNull(1)?.toIntOrNull() ?: 0)
        val canAsk = MutableLiveData<Boolean>()
        canAsk.observe(this) { allowed ->
            if (allowed == true && !supportFragmentManager.isStateSaved) {
                val dialog = InAppRatingDialogFragment()
                dialog.inAppRatingListener = this
                dialog.show(supportFragmentManager, InAppRatingDialogFragment::class.java.canonicalName)
            }
        }
        // The check runs on a background coroutine and answers through canAsk; the observer acts
        // only while the activity is started.
        GlobalScope.launch { CanAskUserToRate(dataRepository, version, canAsk)() }
    }

    override fun onRatingSuccess() {
        messageService.showToast(getString(R.string.in_app_rating_success))
    }

    override fun onRatingError() {
        messageService.showToast(getString(R.string.in_app_rating_error))
    }
    // endregion

    // region Tabs, app bar and side navigation
    fun selectFavoritesTab() = selectTab(R.id.main_tab_home)

    fun selectHistoryTab() = selectTab(R.id.main_tab_history)

    fun selectSearchTab() = selectTab(R.id.main_tab_search)

    private fun selectTab(id: Int) {
        // Marks only the matching tab selected; an unknown id leaves all three unselected.
        for (tab in intArrayOf(R.id.main_tab_home, R.id.main_tab_history, R.id.main_tab_search)) {
            findViewById<View>(tab).isSelected = tab == id
        }
    }

    /** Sets the title of the current tab: the user's name on Home, else the tab's name. */
    fun updateToolbarTitle() {
        // The last fragment in the manager decides: after a tab switch it is the tab, since
        // hideFragment commits tabs at once; anything else, or none, gets the Home title, the app
        // name when there is no user info.
        val title = when (supportFragmentManager.fragments.lastOrNull()) {
            is HistoryFragment -> getString(R.string.main_tab_history)
            is SearchFragment -> getString(R.string.main_tab_search)
            else -> Session.userInfo?.user?.let { getDisplayName(it.firstname, it.lastname, it.username) }
                ?: getString(R.string.app_name)
        }
        setToolbarTitle(title)
    }

    fun setToolbarTitle(title: String) {
        findViewById<TextView>(R.id.toolbar_title).text = title
    }

    /** Called when the user data changed: refreshes the title of the current tab. */
    fun refreshMainTitle() {
        // Skipped while the app bar's visible flag is true, the state in which home pops the back
        // stack.
        if (appBarViewModel.visible.value != true) updateToolbarTitle()
    }

    /** "First Last", or the username when both names are empty. */
    fun getDisplayName(firstName: String?, lastName: String?, username: String?): String {
        // Blank parts are dropped: ("Ann", " ", "ann1") gives "Ann", (null, "", "ann1") gives
        // "ann1", and a null username with no names gives an empty string.
        val name = listOfNotNull(firstName, lastName).filter { it.isNotBlank() }.joinToString(" ")
        return if (name.isNotEmpty()) name else username.orEmpty()
    }

    /** The toolbar's home button opens the side navigation again. */
    fun setupDrawerToggle() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        drawerToggle.isDrawerIndicatorEnabled = true
        drawerToggle.syncState()
    }

    fun setFabVisible(visible: Boolean) {
        if (visible) fabView.show() else fabView.hide()
    }

    /** Once registered, the main screen shows the bottom bar and the dialpad button again. */
    fun setLinearSurferMode() {
        bottomAppBarViewModel.show()
        extendedFabViewModel.hide()
    }

    private fun openDialpad() {
        // The dialpad opens as a dialog tagged with its class name.
        DialpadFragment.newInstance(false, false).show(supportFragmentManager, DialpadFragment::class.java.canonicalName)
    }

    private fun onSideNavigationItemSelected(item: MenuItem): Boolean {
        // The drawer closes for every item, including ones that are not handled.
        drawerLayout.closeDrawer(sideNavView)
        // Settings screens go through hideFragment, which puts non-tab screens on the back stack.
        val fragment: Fragment = when (item.itemId) {
            R.id.nav_call_forwarding -> CallForwardingProfilesFragment()
            R.id.nav_call_with -> CallWithFragment()
            R.id.nav_gsm_settings -> GsmFragment()
            R.id.nav_personal -> PersonalFragment()
            R.id.nav_support -> SupportFragment()
            R.id.nav_language -> LanguageFragment()
            R.id.nav_permissions -> PermissionsFragment()
            R.id.nav_logout -> {
                // Logout returns before any fragment is shown; an unknown item returns false so it
                // is not shown as selected.
                sessionHandler.logout()
                return true
            }
            else -> return false
        }
        hideFragment(fragment)
        return true
    }
    // endregion

    // region AppbarActionsListener
    override fun onCallForwardChanged() {
        // Goes through openFragment, which shows a DialogFragment as a dialog and stacks any other
        // fragment.
        openFragment(CallForwardingProfilesDialogFragment())
    }

    override fun refreshMenuIcons() {
        // Rebuilds the options menu so the app bar icons match the new state.
        invalidateOptionsMenu()
    }

    /** Shows the do-not-disturb state in the side navigation header and the app bar menu. */
    override fun refreshDndState() {
        // Calls the header observer directly with true instead of waiting for a LiveData change.
        NavHeaderObserver(this).onChanged(true)
        invalidateOptionsMenu()
    }
    // endregion

    // region FragmentNavigator
    override fun openFragment(fragment: Fragment) {
        // Dialogs are shown under their class name as tag; other screens are added over the
        // current content, not replacing it, and go on the back stack under the same name.
        if (fragment is DialogFragment) {
            fragment.show(supportFragmentManager, fragment.javaClass.canonicalName)
        } else {
            supportFragmentManager.beginTransaction()
                .add(R.id.activity_main_content, fragment, fragment.javaClass.canonicalName)
                .addToBackStack(fragment.javaClass.canonicalName)
                .commit()
        }
    }

    /**
     * Puts [fragment] in the content. A tab replaces everything shown before; any other screen
     * goes on the back stack.
     */
    override fun hideFragment(fragment: Fragment) {
        val manager = supportFragmentManager
        val isTab = fragment is HomeFragment || fragment is HistoryFragment || fragment is SearchFragment
        // Clearing the whole back stack before a tab replaces the content means back from a tab
        // does not return to an earlier settings screen.
        if (isTab && manager.backStackEntryCount > 0) {
            manager.popBackStackImmediate(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
        val transaction = manager.beginTransaction()
            .replace(R.id.activity_main_content, fragment, fragment.javaClass.canonicalName)
        // A tab is shown at once, so the title that follows is read from it. As the primary
        // navigation fragment, back and the toolbar's up arrow first pop the screens it stacks on
        // its own child back stack (the home tab's conference search and details).
        if (isTab) transaction.setPrimaryNavigationFragment(fragment).commitNow()
        else transaction.addToBackStack(fragment.javaClass.canonicalName).commit()
    }

    override fun openActivity(activityClass: Class<*>) {
        startActivity(Intent(this, activityClass))
    }
    // endregion

    override fun getVoicecontrolExtensions(): MutableLiveData<ArrayList<VoicecontrolExtension>> =
        extensionService.getExtensions()

    // region SettingsListener
    override fun onPreferencesChanged(activity: BaseActivity, key: String, sharedPreferences: SharedPreferences) {
        PermissionHelper.storePermanentDenial(activity, key, sharedPreferences)
    }

    override fun onReset() {
        // Only the permissions screen reacts to a reset; any other content fragment is left as it
        // is.
        val fragment = supportFragmentManager.findFragmentById(R.id.activity_main_content)
        if (fragment is PermissionsFragment) fragment.checkPermissions()
    }
    // endregion
}
