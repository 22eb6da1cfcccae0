/*
 * Runs the in-call screen: it hosts the call fragments, watches the call service's live data and
 * turns each call-list change into status text, a chronometer, a ringing animation, toolbar and
 * status bar colours, and busy or congestion tones. onCreate sets the lock-screen flags, pushes
 * the first CallListFragment onto the back stack and wires the app bar view model observers.
 * onStart fetches the voice control extensions and registers the call observers, and onStop and
 * onDestroy remove them again. The listeners share isBusy, ringingAllowed and the current
 * animation handler. onStart must assign the chronometer before callListObserver is registered,
 * because that observer uses it.
 */
package com.nordemex.elnezo.ui.main.call

import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.Chronometer
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.phonebook.AppUtils
import app.datasource.ElnezoRepository
import app.di.network.Resource
import app.di.network.SseConnector
import app.di.preferences.AccountStore
import app.call.service.CallServiceImpl.CallListState
import app.voicecontrol.extensions.ExtensionStateSource
import app.session.Session
import app.core.receiver.SoundCommandEmitter
import app.di.SessionListener
import app.callforwarding.DataHelper
import app.factories.shared.BaseCallActivityHelper
import app.factories.shared.ExtensionListener
import app.factories.shared.FragmentNavigator
import app.call.ui.CallEndChecker
import app.call.ui.CallItemTimerTask
import app.ui.call.AppBarController
import app.ui.call.BaseActivity
import app.ui.call.MainHandler
import app.ui.call.RingingAnimator
import app.ui.call.SettingsListener
import app.login.permissions.onPermissionsResult
import app.login.permissions.PermissionHelper
import app.videoroom.WebSocketCommand
import com.nordemex.elnezo.core.datamodel.extension.VoicecontrolExtension
import com.nordemex.elnezo.core.network.Status
import com.nordemex.elnezo.core.service.app.commands.sound.StartBusyCommand
import com.nordemex.elnezo.core.service.app.commands.sound.StartCongestionCommand
import com.nordemex.elnezo.core.service.app.commands.sound.StopBusyTonesCommand
import com.nordemex.elnezo.core.service.call.CallErrorType
import com.nordemex.elnezo.core.service.call.CallState
import com.nordemex.elnezo.ui.main.call.callview.CallFragment
import com.nordemex.elnezo.ui.main.call.callview.CallListFragment
import com.nordemex.elnezo.shared.AudioManagerHelper
import com.nordemex.elnezo.ui.main.call.callview.video.VideoFragment
import com.nordemex.elnezo.ui.main.shared.AppBarViewModel
import mobile.app.sunrise.cloudpbx.R
import java.util.ArrayList
import java.util.Timer
import javax.inject.Inject
import androidx.lifecycle.MutableLiveData

/**
 * Screen shown while calls are in progress.
 */
class CallActivity : BaseCallActivityHelper(), ExtensionListener, FragmentNavigator, SettingsListener {

  companion object

  @Inject
  internal lateinit var accountManager: AccountStore

  @Inject
  internal lateinit var dataRepository: ElnezoRepository

  @Inject
  internal lateinit var callController: SseConnector

  @Inject
  internal lateinit var sharedPreferences: SharedPreferences

  @Inject
  internal lateinit var extensionService: ExtensionStateSource

  @Inject
  internal lateinit var sessionHandler: SessionListener

  /**
   * Recreated on every onStart and used by the user-info refresh observer registered there.
   */
  private lateinit var dataHelper: DataHelper
  /**
   * Resolved lazily through getAppBarViewModel, so the view model is only created on first use.
   */
  private val viewModelLazy = viewModels<AppBarViewModel>()

  /**
   * Null until the first ringing animation; each startRingingAnimation replaces it with a fresh
   * handler after cancelling the old one's callbacks.
   */
  private var ringingAnimationHandler: MainHandler? = null
  private lateinit var subFragment: Fragment
  /**
   * Sends the tone commands: congestion or busy from busyObserver, and stop from stopBusyTones.
   */
  private val commandDispatcher = SoundCommandEmitter(this)
  /**
   * Built in onStart and attached to the call-error live data; it is never called before that.
   */
  private lateinit var busyObserver: Observer<Boolean>
  private lateinit var chronometer: Chronometer
  /**
   * Created in onCreate; callListObserver updates it and onStart/onStop register and unregister
   * its conference listener.
   */
  private lateinit var conferenceStateToolbarHandler: AppBarController
  /**
   * Set by busyObserver when a busy or error response arrives and cleared only in onStart; while
   * true, startRingingAnimation posts no animation.
   */
  private var isBusy = false
  /**
   * Cleared when an animation is posted and set again by cancelAnimation and onPause, so repeated
   * DIALING updates do not restart a running dialing animation.
   */
  private var ringingAllowed = true
  /**
   * Snapshot taken in onResume and compared in onConfigurationChanged only while a VideoFragment
   * is shown.
   */
  private lateinit var prevConfig: Configuration // used in configuration changed
  /**
   * Started in onResume and ended in onDestroy after super.onDestroy.
   */
  private val webSocketManager = WebSocketCommand(this)
  /**
   * Treats the first call that is not on HOLD as the active one. For example, for [HOLD, DIALING]
   * the DIALING call drives the app bar and the status text; for [HOLD, HOLD] the on-hold message
   * is shown.
   */
  private val callListObserver = object : Observer<CallListState> {
    override fun onChanged(a: CallListState) {
      // Reference value for "no error": the RINGING and DIALING branches show their text only when
      // the call's errorType equals it, leaving busyObserver's error text in place otherwise.
      val callError = CallErrorType.NONE
      val callActive = a.activeCalls.find { it.status != CallState.HOLD }
      conferenceStateToolbarHandler.updateAppBar(callActive)

      if (callActive == null) { // if there are no active calls don't update the call status text
        // check if there are calls on hold, if so show them, otherwise finish
        val callsOnHold = a.activeCalls.find { it.status == CallState.HOLD }

        if (callsOnHold != null) {
          showOnHoldStatus(chronometer)
        } else {
          // No calls left at all: stop the timer, show the ended message and hand over to
          // CallEndChecker after 1500 ms.
          chronometer.stop()
          chronometer.visibility = View.GONE
          cancelAnimation()
          val callStatus: TextView = findViewById(R.id.call_status)
          val message = getString(R.string.call_status_message_call_ended)
          callStatus.text = message
          callStatus.visibility = View.VISIBLE
          Handler(Looper.getMainLooper()).postDelayed(CallEndChecker(this@CallActivity, chronometer), 1500L)
          return
        }
        return
      }

      // States other than RINGING, ACTIVE and DIALING leave the views unchanged.
      when (callActive.status) { // set status views according to state
        CallState.RINGING -> {
          if (callActive.errorType == callError) { // If there is no error then show the standard ringing text
            val callStatus: TextView = findViewById(R.id.call_status)
            startRingingAnimation(callStatus, R.string.ringing_list_element_ringing)
          }
        }

        // stopBusyTones also clears the call errors and the unexpected-error flag, and
        // updateHoldState(false) turns the toolbar back to green when the list fragment is shown.
        CallState.ACTIVE -> {
          // stop all resources like sound and animations
          stopBusyTones()
          updateHoldState(false)
          cancelAnimation()
          val callStatus: TextView = findViewById(R.id.call_status)
          callStatus.visibility = View.GONE
          updateChronometerVisibility()
          // Chronometer counts from a base in the SystemClock.elapsedRealtime timebase, so
          // startTime has to be in that timebase for the elapsed time to be right.
          chronometer.base = callActive.startTime
          chronometer.start()
        }

        CallState.DIALING -> {
          if (callActive.errorType == callError && ringingAllowed) { // if we have no error and no ringing animation is running show normal dialing message
            val callStatus: TextView = findViewById(R.id.call_status)
            callStatus.visibility = View.VISIBLE
            chronometer.visibility = View.GONE // if we have no active call hide the chronometer
            startRingingAnimation(callStatus, R.string.incall_dialing)
          }
        }

        else -> {}
      }
    }
  }

  /**
   * Registered in init, before onCreate adds any fragment, so even the first CallListFragment
   * receives this activity. A VideoFragment also hides the toolbar as soon as it attaches.
   */
  init {
    // pass this activity to the call fragments as soon as they are attached
    supportFragmentManager.addFragmentOnAttachListener { _, fragment ->
      when (fragment) {
        is CallListFragment -> fragment.openLifecycleComponentListener = this
        is CallFragment -> fragment.openLifecycleComponentListener = this
        is VideoFragment -> {
          val actionBarToolBar: Toolbar? = findViewById(R.id.toolbar)
          actionBarToolBar?.visibility = View.GONE
          fragment.openLifecycleComponentListener = this
        }
      }
    }
  }

  /**
   * Loads the voice control extensions, retrying on error up to the third attempt.
   */
  fun fetchExtensions(attempt: Int) {
    // Each call observes a new live data object. onStart starts with attempt 1, and errors retry
    // with 2 and 3, so one onStart makes at most three requests; an error on attempt 3 is not
    // retried.
    val voiceControlExtensions = dataRepository.network.getVoiceControlExtensions()
    voiceControlExtensions.observe(this, object : Observer<Resource<*>?> {
      override fun onChanged(o: Resource<*>?) {
        when (o?.status) {
          Status.SUCCESS -> {
            if (o.data != null) {
              // Unchecked cast: the data is assumed to be a list of VoicecontrolExtension.
              val extensions = o.data as ArrayList<VoicecontrolExtension>
              extensionService.updateExtensions(extensions)
              extensionService.observe(this@CallActivity)
            }
          }

          Status.ERROR -> {
            // Retry fetching data
            if (attempt < 3) { // Set threshold to prevent infinite retries
              fetchExtensions(attempt + 1)
            }
          }

          else -> {}
        }
      }
    })
  }

  /**
   * Resets the hold colour, hides the fragment title and cancels any earlier animation before
   * posting a RingingAnimator after 300 ms. A new handler is created even when isBusy is true, but
   * nothing is posted on it then, and ringingAllowed stays true.
   */
  fun startRingingAnimation(textView: TextView, textResId: Int) {
    updateHoldState(false)
    findViewById<TextView>(R.id.fragment_titles).visibility = View.GONE
    cancelAnimation()
    ringingAnimationHandler = MainHandler()
    ringingAnimationHandler?.let { handler ->
      if (!isBusy) { // if we have no busy response
        handler.postDelayed(RingingAnimator(handler, textView, this, textResId), 300L)
        ringingAllowed = false
      }
    }
  }

  /**
   * Does nothing to the handler when none has been created yet; passing a null token removes every
   * pending callback and message.
   */
  fun cancelAnimation() {
    // Cancel any pending callbacks on the handler to prevent the animation from executing
    ringingAnimationHandler?.removeCallbacksAndMessages(null)
    ringingAllowed = true
  }

  /**
   * Shows the chronometer only when the back stack holds exactly one entry, the first fragment is
   * a CallListFragment or CallFragment, and at least one call is ACTIVE. It never hides it. It
   * runs on every back stack change and in the ACTIVE branch.
   */
  fun updateChronometerVisibility() {
    if (supportFragmentManager.backStackEntryCount == 1 &&
      (supportFragmentManager.fragments[0] is CallListFragment || supportFragmentManager.fragments[0] is CallFragment)
    ) {
      // check if there are active calls, if so show the chronometer immediately
      val activeCalls = callService.getIncomingCalls().filter { it.status == CallState.ACTIVE }
      if (!activeCalls.isNullOrEmpty()) {
        chronometer.visibility = View.VISIBLE
      }
    }
  }

  /**
   * Besides stopping the tones this also clears the call errors, dropping the failed calls, and
   * the unexpected-error flag of the call service.
   */
  fun stopBusyTones() {
    callService.clearCallErrors()
    callService.clearUnexpectedError()
    this.commandDispatcher.emit(StopBusyTonesCommand())
  }

  fun getExtensionService(): ExtensionStateSource {
    return this.extensionService
  }

  /**
   * Only a CallListFragment in the content container changes colours: yellow toolbar and status
   * bar for hold, green otherwise. For any other fragment, or when the container is empty, nothing
   * happens.
   */
  fun updateHoldState(isOnHold: Boolean) {
    when (val fragment = supportFragmentManager.findFragmentById(R.id.activity_call_content)) {
      is CallListFragment -> {
        if (isOnHold) {
          findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(resources.getColor(R.color.statusBGColorYellow, null))
          updateStatusBarColor(CallState.HOLD)
        } else {
          findViewById<Toolbar>(R.id.toolbar).setBackgroundColor(resources.getColor(R.color.statusBGColorGreen, null))
          updateStatusBarColor(CallState.ACTIVE)
        }
      }
      is CallFragment -> {
        // Do nothing on HoldState for CallFragment
      }
    }
  }

  /**
   * A locked or muted conference overrides the call state; otherwise ACTIVE gives green, HOLD
   * yellow and anything else, null included, the default colour.
   */
  fun updateStatusBarColor(state: CallState?) {
    val conferenceState = this.getAppBarViewModel().statusEvent.value
    if (conferenceState?.let { it.isLocked || it.isMuted } == true) {
      // statusbar color for conference has higher priority
      window.statusBarColor = resources.getColor(R.color.conferenceCallAppbarColor, null)
    } else {
      when (state) {
        CallState.ACTIVE -> window.statusBarColor = resources.getColor(R.color.statusBarColorGreen, null)
        CallState.HOLD -> window.statusBarColor = resources.getColor(R.color.statusBGColorYellow, null)
        else -> window.statusBarColor = resources.getColor(R.color.statusBarColor, null)
      }
    }
    // statusBarColor only takes effect when the translucent flag is cleared and the window draws
    // system bar backgrounds; keep-screen-on is added again on every recolour.
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
  }

  override fun openActivity(activity: Class<*>) {
    throw NotImplementedError("openActivity method is not yet implemented")
  }

  /**
   * Used when no call is active but at least one is on hold: it stops the tones, turns the bar
   * yellow, hides the timer and any ringing text, and shows the all-on-hold message.
   */
  fun showOnHoldStatus(chronometer: Chronometer) {
    stopBusyTones()
    this.updateHoldState(true)
    chronometer.stop()
    chronometer.visibility = View.GONE
    cancelAnimation() // if there is a ringing animation running stop it
    val callStatus: TextView = this.findViewById(R.id.call_status)
    val message = this.resources.getString(R.string.all_calls_on_hold)
    callStatus.text = message
    callStatus.visibility = View.VISIBLE // just show the message for on hold calls
  }

  /**
   * Records a permanent permission denial in the given preferences.
   */
  override fun onPreferencesChanged(activity: BaseActivity, permission: String, sharedPreferences: SharedPreferences) {
    PermissionHelper.storePermanentDenial(activity, permission, sharedPreferences)
  }

  /**
   * The list fragment gets resetListState(false); the call fragment re-checks video permission
   * with requestIfNeeded set to false.
   */
  override fun onReset() {
    when (val fragment = supportFragmentManager.findFragmentById(R.id.activity_call_content)) {
      is CallListFragment -> {
        fragment.resetListState(false)
      }
      is CallFragment -> {
        fragment.requestVideoPermission(requestIfNeeded = false)
      }
    }
  }

  /**
   * onCreate puts the first CallListFragment on the back stack, so one entry means the initial
   * screen. Back then closes the activity instead of popping to an empty container, unless that
   * fragment still has child back stack entries. With more entries, back pops one and hides the
   * keyboard.
   */
  override fun onBackPressed() {
    val supportFragmentManager = supportFragmentManager
    if (supportFragmentManager.backStackEntryCount != 0) {
      if (
        supportFragmentManager.backStackEntryCount == 1 &&
        supportFragmentManager.fragments[0].childFragmentManager.backStackEntryCount == 0
      ) {
        finish()
      } else {
        supportFragmentManager.popBackStack()
        AppUtils.hideSoftKeyboard(this, window.decorView.rootView)
      }
    } else {
      finish()
    }
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)

    val fragment = this.supportFragmentManager.findFragmentById(R.id.activity_call_content)
    if (fragment is VideoFragment) {
      // Configuration.diff returns a bit mask of the changed fields; only an orientation change
      // rebuilds the video pager.
      val configDiff = newConfig.diff(prevConfig)
      // check orientation change to relayout viewpager and geometries
      if (configDiff and ActivityInfo.CONFIG_ORIENTATION != 0) {
        val callId = fragment.callViewModel.currentCall?.callId
        // Keeps the mute entry of the current call across the pager rebuild. If there is no entry,
        // false is written back, so the call then has an explicit unmuted entry.
        val bkupMuted = AudioManagerHelper.muteStates[callId] == true
        fragment.pendingMute = fragment.callService.isInCall()
        callId?.let { AudioManagerHelper.muteStates[it] = bkupMuted }
        fragment.createViewPager(false)
      }
      // Updated only while a VideoFragment is shown; otherwise the snapshot from onResume stays.
      prevConfig = Configuration(newConfig)
    }
  }

  // region Activity lifecycle
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // Fills the session username from the stored token only when it is still empty.
    if (Session.username.isEmpty()) {
      Session.username = accountManager.getToken()
    }

    // Show this activity on the lock screen already during onCreate.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
      setShowWhenLocked(true)
      setTurnScreenOn(true)
    } else {
      window.addFlags(
        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
          or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
          or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON,
      )
    }
    window.addFlags(
      WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
    )
    setContentView(R.layout.activity_call)
    // Starts green before any call state is known; later call and conference events recolour it.
    updateStatusBarColor(CallState.ACTIVE)
    // Toolbar
    setSupportActionBar(findViewById(R.id.toolbar))
    // Added to the back stack so that onBackPressed sees one entry on the initial screen.
    subFragment = CallListFragment.newInstance()
    val fragmentManager = this.supportFragmentManager
    val transaction = fragmentManager.beginTransaction()
    transaction.replace(R.id.activity_call_content, subFragment, subFragment.javaClass.canonicalName)
    transaction.addToBackStack(null)
    transaction.commit()
    // Must exist before onStart, which registers its conference listener, and before
    // callListObserver runs.
    conferenceStateToolbarHandler = AppBarController(callService, getAppBarViewModel())

    // A new title hides the chronometer and shows the fragment title text in its place.
    getAppBarViewModel().title.observe(this) {
      findViewById<Toolbar>(R.id.toolbar).apply {
        chronometer.visibility = View.GONE
        val titles = findViewById<TextView>(R.id.fragment_titles)
        titles?.text = it
        titles?.visibility = View.VISIBLE
      }
    }

    getAppBarViewModel().visible.observe(this) {
      it?.let { visible ->
        if (visible) {
          // The non-null assertion relies on setSupportActionBar having been called above.
          supportActionBar!!.setDisplayHomeAsUpEnabled(true)
          supportActionBar?.setHomeAsUpIndicator(
            AppUtils.getTintedDrawable(
              R.drawable.ic_icon_arrow_left_long_solid_white,
              resources,
            ),
          )
          supportActionBar?.setHomeActionContentDescription(R.string.content_description_navigation_drawer_navigate_up)
        } else {
          supportActionBar!!.setDisplayHomeAsUpEnabled(false)
        }
      }
    }

    getAppBarViewModel().statusEvent.observe(this) {
      if (it.isMuted || it.isLocked) {
        // Locked and muted together are combined through a format string; otherwise only the
        // matching single label is shown.
        val state = if (it.isLocked && it.isMuted) {
          getString(
            R.string.appbar_status_conference_locked_muted_format,
            getString(R.string.appbar_status_conference_muted),
            getString(R.string.appbar_status_conference_locked),
          )
        } else if (it.isLocked) {
          getString(R.string.appbar_status_conference_locked)
        } else {
          getString(R.string.appbar_status_conference_muted)
        }

        findViewById<LinearLayout>(R.id.conference_status_layout).visibility = View.VISIBLE
        findViewById<TextView>(R.id.conference_status).text = state
      } else {
        findViewById<LinearLayout>(R.id.conference_status_layout).visibility = View.GONE
      }

      // Recolours the status bar for the current call, because the conference flags take priority
      // in updateStatusBarColor.
      val call = this.callService.getActiveCall()
      if (call != null) {
        updateStatusBarColor(call.status)
      }
    }
    this.supportFragmentManager.addOnBackStackChangedListener { this.updateChronometerVisibility() }
  }

  /**
   * isBusy is reset so a busy response from an earlier start does not block the ringing animation.
   */
  override fun onStart() {
    isBusy = false
    dataHelper = DataHelper(this, dataRepository)
    fetchExtensions(1)
    Session.userInfoRefreshState.observe(this) {
      if (it == true) {
        dataHelper.refreshUserInfo(sipService)
      }
    }
    Session.nightModeState.observe(this) {
      if (it == true) {
        getExtensionService().observe(this)
      }
    }

    // Reacts only to true: it sets isBusy, shows the text for the error type, stops the animation
    // and starts the matching tone. FAILED plays congestion; BUSY and TEMPORARY_UNAVAILABLE play
    // the busy tone.
    busyObserver = Observer { busy ->
      val message = "busyObserver triggered, it=$busy"
      if (busy) {
        isBusy = true
        val activeCall = callService.getActiveCall()
        if (activeCall != null) {
          when (activeCall.errorType) {
            CallErrorType.FAILED -> {
              // Play congestion response sound
              val callStatus: TextView = findViewById(R.id.call_status)

              callStatus.text = getString(R.string.call_failed)
              cancelAnimation()
              commandDispatcher.emit(StartCongestionCommand())
            }

            CallErrorType.BUSY -> {
              // Play busy response sound
              val callStatus: TextView = findViewById(R.id.call_status)

              callStatus.text = getString(R.string.call_busy)
              cancelAnimation()
              commandDispatcher.emit(StartBusyCommand())
            }

            CallErrorType.TEMPORARY_UNAVAILABLE -> {
              // Play busy response sound
              val callStatus: TextView = findViewById(R.id.call_status)

              callStatus.text = getString(R.string.call_temporarily_unavailable)
              cancelAnimation()
              commandDispatcher.emit(StartBusyCommand())
            }

            else -> Log.e(
              "CallActivity",
              "startBusyResponse was executed but the CallErrorType is None",
            )
          }
          val busyCallEndWait = 10000L
          // Runs CallItemTimerTask for the call after 10000 ms on a non-daemon Timer thread, not
          // on the main thread.
          Timer("Wait", false).schedule(CallItemTimerTask(this, activeCall), busyCallEndWait)
        } else {
          Log.w("CallActivity", "want to start busy response but there was no callItem")
        }
      }
    }
    callService.observeCurrentCall().observe(this, callService.observeCallList())
    callService.observeCallError().observe(this, busyObserver)
    // Closes this screen as soon as an unexpected call error is flagged.
    callService.observeUnexpectedError().observe(this) { unexpectedError ->
      if (unexpectedError) {
        finish()
      }
    }

    // Must be assigned before callListObserver is registered on the next line, because the
    // observer reads it.
    chronometer = findViewById<Toolbar>(R.id.toolbar).findViewById(R.id.call_time_chronometer)
    callService.observeCallEvents().observe(this, callListObserver)
    conferenceStateToolbarHandler.conferenceListener.register(this)
    // super.onStart is called only after every observer is registered.
    super.onStart()
  }

  override fun onResume() {
    super.onResume()
    // Baseline for detecting orientation changes in onConfigurationChanged.
    prevConfig = Configuration(resources.configuration)
    this.webSocketManager.startWebSocket()
    if (Session.hasUserInfo()) {
      // Called with false, and only when the session already holds user info.
      sessionHandler.onRegistrationChanged(false)
    }
  }

  override fun onPause() {
    // Lets the next DIALING update start the animation again; stopBusyTones also clears the call
    // errors.
    this.ringingAllowed = true
    this.stopBusyTones()
    super.onPause()
  }

  override fun onStop() {
    // Removes the observers added in onStart. The lambdas there are new instances on each start,
    // so leaving them would stack duplicate observers after the next onStart.
    callService.observeCallEvents().removeObservers(this)
    callService.observeCurrentCall().removeObservers(this)
    callService.observeCallError().removeObservers(this)
    callService.observeUnexpectedError().removeObservers(this)
    Session.nightModeState.removeObservers(this)
    Session.userInfoRefreshState.removeObservers(this)
    this.conferenceStateToolbarHandler.conferenceListener.unregister(this)
    super.onStop()
  }

  override fun onDestroy() {
    callService.observeCallEvents().removeObservers(this)
    callService.observeCurrentCall().removeObservers(this)
    callService.observeCallError().removeObservers(this)
    // Besides removing the call observers again, this disconnects the extension service and drops
    // the app bar observers added in onCreate.
    extensionService.disconnect()

    this.getAppBarViewModel().title.removeObservers(this)
    this.getAppBarViewModel().visible.removeObservers(this)
    this.getAppBarViewModel().statusEvent.removeObservers(this)

    // The call service is told to show the call screen while this activity is being destroyed.
    callService.showCallScreen()
    super.onDestroy()
    webSocketManager.endWebSocket()
  }

  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    // Hands the result and the shared preferences to the permission handling after the default
    // processing.
    onPermissionsResult(this, this, requestCode, permissions, grantResults, sharedPreferences)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    // The up arrow pops the back stack only when the view model marks it visible; the default
    // handling still runs either way.
    if (item.itemId == android.R.id.home && getAppBarViewModel().visible.value == true) {
      supportFragmentManager.popBackStackImmediate()
    }
    return super.onOptionsItemSelected(item)
  }
  // endregion

  /**
   * Voice control extensions provided by the extension service.
   */
  override fun getVoicecontrolExtensions(): MutableLiveData<ArrayList<VoicecontrolExtension>> {
    return extensionService.getExtensions()
  }

  // region FragmentNavigator
  override fun openFragment(fragment: Fragment) {
    throw NotImplementedError("openFragment method is not yet implemented")
  }

  /**
   * Replaces the content container with the given fragment and puts it on the back stack under its
   * canonical class name, so back returns to the previous fragment.
   */
  override fun hideFragment(fragment: Fragment) {
    val fragmentManager = this.supportFragmentManager
    val transaction = fragmentManager.beginTransaction()
    transaction.replace(R.id.activity_call_content, fragment, fragment.javaClass.canonicalName)
    transaction.show(fragment)
    transaction.addToBackStack(fragment.javaClass.canonicalName)
    transaction.commit()
  }
  // endregion

  fun getAppBarViewModel(): AppBarViewModel = this.viewModelLazy.value
}
