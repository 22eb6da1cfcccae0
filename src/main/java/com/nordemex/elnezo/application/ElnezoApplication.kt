/*
 * Application object that wires process-wide receivers, the conference server-sent-event stream, a
 * network callback and the logout flow. Dagger fills the injected fields in
 * DaggerApplication.onCreate and then calls activateSipHandler, which registers the SIP and video
 * room receivers and the network callback; the rest of onCreate registers the command receiver and
 * restores locale and ringtone. Process lifecycle events flip inBackground, which decides both
 * whether onRegistrationChanged asks for the stream and which branch updateSipServiceState takes.
 * The stream runs on broadcasts: StreamStopSender sends start or stop intents, confReceiver opens
 * or closes the connection, and sseConnected records whether one was opened.
 */
package com.nordemex.elnezo.application

import android.app.KeyguardManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.util.Log

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

import com.here.oksse.OkSse
import com.here.oksse.RealServerSentEvent
import com.nordemex.elnezo.core.datamodel.DatabaseRepository
import com.nordemex.elnezo.core.datamodel.ringtone.RingtoneItem
import com.nordemex.elnezo.core.network.api.ConferenceAudioVideoManagerApi
import com.nordemex.elnezo.core.service.conference.ConferenceAction
import com.nordemex.elnezo.ui.start.StartActivity
import com.nordemex.sipservice.internal.videoroom.shared.VRAction
import com.nordemex.sipservice.shared.BroadcastAction

import mobile.app.sunrise.cloudpbx.R

import app.di.AppComponent
import app.di.SessionListener
import app.inject.HasAndroidInjector
import app.di.VideoRoomListener
import app.di.preferences.AccountStore
import app.core.module.LocaleManager
import app.sip.base.NotificationHandler
import app.videoroom.VideoRoomActionReceiver
import app.call.service.CallController
import app.notify.CallNotificationHelper
import app.prefs2.PreferenceStore
import app.call.sip.SipCallHandler
import app.core.receiver.AppCommandReceiver
import app.core.receiver.SoundCommandEmitter
import app.callforwarding.NetworkChangeCallback
import app.connection.NfonConnectionRegistry
import app.connection.NfonConnectionManager
import app.session.Session
import app.conference.stream.ConferenceStreamMessageHandler
import app.conference.stream.ConferenceStreamMessageObserver
import app.conference.stream.ConferenceStreamReceiver
import app.conference.stream.ConferenceActionBuilder
import app.conference.stream.StreamStopSender
import app.sip.videoroom.state.VideoRoomUtils
import app.sip.broadcast.BroadcastActions

import javax.inject.Inject

import dagger.android.AndroidInjector
import dagger.android.DaggerApplication

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import okhttp3.Request

/**
 * Holds the Main singletons and datastructures
 */
class ElnezoApplication : DaggerApplication(), LifecycleObserver, SessionListener, HasAndroidInjector {

  /**
   * Runs at construction, before onCreate, so ElnezoApplication.instance points at this object
   * from then on.
   */
  init {
    instance = this
  }

  /**
   * Built on first access, normally from applicationInjector, rather than in the constructor.
   */
  val appComponent by lazy {
    AppComponent(this)
  }

  lateinit var networkCallback: NetworkChangeCallback

  /**
   * Holds the current eventSource; created on the first onRegistrationChanged and reused
   * afterwards, so the same handler and observer outlive each connection.
   */
  private lateinit var inCallConferenceSSE: ConferenceStreamMessageHandler
  /**
   * Set by onStreamStart and cleared by onStreamStop or a forced reload; onRegistrationChanged
   * reads it to skip a redundant start broadcast.
   */
  var sseConnected = false

  /**
   * Sends the broadcasts that start and stop the conference stream
   */
  val cleanupHelper = StreamStopSender()
  lateinit var videoRoomReceiver: VideoRoomActionReceiver

  lateinit var confReceiver: ConferenceStreamReceiver

  /**
   * Makes sure the handler exists, tears down the old source and receiver on forceReload,
   * registers a receiver for the start and stop actions, and finally asks for a stream when in
   * foreground and not connected. Example: first call with forceReload false creates the handler
   * and receiver and, if in foreground, sends a start; a later call with true closes the source,
   * clears the flag, swaps the receiver and sends a start again.
   */
  override fun onRegistrationChanged(forceReload: Boolean) {
    updateSipServiceState()

    if (!::inCallConferenceSSE.isInitialized) {
      val observer = ConferenceStreamMessageObserver(this.applicationContext)
      inCallConferenceSSE = ConferenceStreamMessageHandler(observer)
    } else if (forceReload) {
      if (inCallConferenceSSE.eventSource != null)
        inCallConferenceSSE.eventSource?.close()
      sseConnected = false
      // Unregistering before the receiver is replaced keeps two receivers from answering one start
      // broadcast and opening two connections.
      if (::confReceiver.isInitialized) unregisterReceiver(confReceiver)
    }

    if (!::confReceiver.isInitialized || forceReload) {
      confReceiver = object : ConferenceStreamReceiver() {
        override fun onStreamStart() {
          // Reads the handler at the moment the start broadcast arrives; its observer receives the
          // parsed events.
          val sseListener = inCallConferenceSSE
          val url = ConferenceAudioVideoManagerApi.eventsUrl
          val token = Session.authorizationHeader

          // Closing any earlier source first keeps at most one open connection per handler.
          sseListener.eventSource?.also {
            sseListener.eventSource!!.close()
            sseListener.eventSource = null
          }
          // The device UUID header is required for the request; getClientUuid makes a new id when
          // none is kept (after logout), so the request always carries one.
          if (Session.getClientUuid() == null) {
            throw RuntimeException("this is a big issue. Pls fix!")
          }
          // The request is rebuilt on each start, so it carries the authorization header Session
          // holds at that moment, not the one from an earlier start.
          val sseRequest = Request.Builder().url(url).addHeader("Authorization", token).addHeader("X-Elnezo-Device-UUID", Session.getClientUuid()!!).build()
          val sseFactory = OkSse()
          // The SseListener forwards events to the handler's observer; the source is stored so
          // onStreamStop and a forced reload can close it.
          val sse = RealServerSentEvent(sseRequest, ConferenceStreamMessageHandler.SseListener(sseListener.conferenceStreamMessageObserver))
          sse.connect(sseFactory.client)
          sseListener.eventSource = sse

          Session.clientUuid
          sseListener.eventSource!!
          // This flag keeps onRegistrationChanged from sending another start broadcast while the
          // stream is up.
          sseConnected = true
        }
        // Closes the connection but keeps the reference; the next onStreamStart replaces it.
        override fun onStreamStop() {
          inCallConferenceSSE.eventSource?.also {
            inCallConferenceSSE.eventSource!!.close()
          }
          sseConnected = false
        }
      }

      // Limits this receiver to the start and stop conference stream actions built by
      // ConferenceActionBuilder.
      val intentFilter = IntentFilter()
      intentFilter.addAction(ConferenceActionBuilder.getIntentAction(ConferenceAction.START_CONF_STREAM))
      intentFilter.addAction(ConferenceActionBuilder.getIntentAction(ConferenceAction.STOP_CONF_STREAM))
      registerAppReceiver(confReceiver, intentFilter)
    }
    if (!inBackground && !sseConnected) {
      cleanupHelper.sendStartStream(applicationContext)
    }
  }

  /**
   * Stored in the companion so callers can read it without the instance.
   */
  override fun onCaptchaRequiredChanged(captchaRequired: Boolean) {
    Companion.captchaRequired = captchaRequired
  }

  /**
   * From API 33 on, RECEIVER_NOT_EXPORTED keeps other apps from delivering these actions; older
   * versions use the two-argument overload.
   */
  private fun registerAppReceiver(receiver: BroadcastReceiver, filter: IntentFilter) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
    } else {
      registerReceiver(receiver, filter)
    }
  }

  /**
   * These injected fields are lateinit and are filled when DaggerApplication.onCreate injects;
   * reading one earlier throws UninitializedPropertyAccessException.
   */
  @Inject
  lateinit var databaseRepository: DatabaseRepository
  @Inject
  lateinit var sharedPreferences: SharedPreferences
  @Inject
  lateinit var accountManager: AccountStore
  @Inject
  lateinit var localeService: LocaleManager
  @Inject
  lateinit var nfonConnectionHelper: NfonConnectionRegistry
  @Inject
  lateinit var sipServiceCommand: NotificationHandler
  @Inject
  lateinit var callService: CallController
  @Inject
  lateinit var nfonConnectionManager: NfonConnectionManager
  @Inject
  lateinit var callNotificationManager: CallNotificationHelper
  @Inject
  lateinit var shortcutService: PreferenceStore

  /**
   * Set in onCreate and registered for the plain "appReceiverAction" action.
   */
  lateinit var appReceiver: AppCommandReceiver

  /**
   * The private setter leaves activateSipHandler as the only place that replaces it, after
   * unregistering the previous handler.
   */
  lateinit var sipHandler: SipCallHandler
    private set

  companion object {

    lateinit var instance: ElnezoApplication

    /**
     * Starts true, so until the first ON_START the app counts as background and
     * onRegistrationChanged sends no start broadcast.
     */
    var inBackground = true

    var captchaRequired = false
  }

  /**
   * Dagger injects through this component; the first call builds the lazy value.
   */
  override fun applicationInjector(): AndroidInjector<out DaggerApplication> {
     return appComponent
  }



  /**
   * Runs on the IO dispatcher in GlobalScope, so it returns at once and is not tied to any screen.
   * The stop broadcast goes first so the stream closes before the session data is cleared; then
   * the tables, the account, the Session and the listed preference keys are cleared, shortcuts are
   * disabled and StartActivity opens.
   */
  override fun logout() {

    GlobalScope.launch(context = Dispatchers.IO){

      this@ElnezoApplication.cleanupHelper.sendStopStream(this@ElnezoApplication.applicationContext)

      //Remove data from Database.
      databaseRepository.clearAllTables()
      try {
        // An empty account id skips the notification; an IllegalArgumentException from it is only
        // logged, so logout goes on.
        if (accountManager.getAccountId() != "") {
          this@ElnezoApplication.sipServiceCommand.showErrorNotification(this@ElnezoApplication, accountManager.getAccountId())
        }
      } catch (e: IllegalArgumentException) {
        Log.w("ElnezoApplication", "account was already removed, or it was called with invalid " + "accountId=" + accountManager.getAccountId())
      }
      accountManager.logout()
      Session.logout(this@ElnezoApplication)

      // apply writes asynchronously; preference keys not listed here stay stored.
      sharedPreferences.edit()
          .remove(getString(R.string.sharedpreference_emergency_list_last_update_date))
          .remove(getString(R.string.sharedpreference_dnd_status))
          .remove(getString(R.string.sharedpreference_gsm_only))
          .remove(getString(R.string.sharedpreference_cf_status))
          .remove(getString(R.string.sharedpreference_offline_banner_dismissed))
          .remove(getString(R.string.shared_prefs_ringtone_title))
          .remove(getString(R.string.shared_prefs_ringtone_uri))
          .remove(getString(R.string.callthroughnumber_key))
          .remove(getString(R.string.callthrough_key))
          .remove(getString(R.string.show_emergency_dialog))
          .remove(getString(R.string.emergency_call_always))
          .remove(getString(R.string.shared_preference_call_records_seen_timestamp))
          .remove(getString(R.string.shared_preference_in_app_rating_uuid))
          .remove(getString(R.string.sharedpreference_call_forwarding_profiles_last_update_date))
          .remove(getString(R.string.sharedpreference_introduction_detail_view_dialog_shown))
          .apply()
      shortcutService.disableShortcuts()
      val restartIntent = Intent(applicationContext, StartActivity::class.java)
      // NEW_TASK is needed to start an activity from the application context, and CLEAR_TASK with
      // it drops the existing activities, so no earlier screen stays on the back stack.
      restartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
      this@ElnezoApplication.applicationContext.startActivity(restartIntent)
    }
  }

  /**
   * ProcessLifecycleOwner sends ON_STOP when the app's activities have all stopped; the stream is
   * stopped and the SIP state is updated with inBackground already true.
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
  fun onAppBackgrounded() {
    Companion.inBackground = true
    cleanupHelper.sendStopStream(applicationContext)
    updateSipServiceState()
  }

  /**
   * Only sets the flag; the start broadcast comes from onRegistrationChanged, not from
   * foregrounding.
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  fun onAppForegrounded() {
    Companion.inBackground = false
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    // Reapplies the stored locale after a system configuration change.
    localeService.applyStoredLocale(this)
    newConfig.locales.get(0)?.language
  }

  override fun onCreate() {
    super.onCreate()
    // Added after super.onCreate, which is where the injected fields get filled.
    ProcessLifecycleOwner.get().lifecycle.addObserver(this)

    // Guards against registering a second receiver if appReceiver is already set.
    if (::appReceiver.isInitialized) { unregisterReceiver(appReceiver) }

    appReceiver = AppCommandReceiver()
    val appReceiverFilter = IntentFilter()

    appReceiverFilter.addAction("appReceiverAction")
    registerAppReceiver(appReceiver, appReceiverFilter)

    //If no locale is stored, check whether the system language is supported;
    //if not, switch to the fallback language
    val languageIsSupported = if (localeService.sharedPreferences.getString(getString(R.string.sharedpreference_locale), "") == "") resources.getStringArray(R.array.language).contains(localeService.getSystemLanguage()) else true
    if (!languageIsSupported) {
      localeService.setLanguage2(this, resources.getString(R.string.fallback_language))
    }

    /**
     * get callThroughActive from the shared preferences
     */
    Session.callThroughActive = (sharedPreferences.getBoolean(getString(R.string.sharedpreference_gsm_only), false))
    // The offline banner comes back on every process start.
    sharedPreferences.edit()?.putBoolean(getString(R.string.sharedpreference_offline_banner_dismissed), false)?.apply()

    sharedPreferences.run {


      // The default item gives each getString below its default, so a missing key yields the
      // default title or URI.
      val ringtoneDefault = RingtoneItem(Session.getDefaultRingtoneName(this@ElnezoApplication), Session.getRingtoneUri(this@ElnezoApplication))
      val ringtoneUri = getString(getString(R.string.shared_prefs_ringtone_uri), ringtoneDefault.uri)
      val ringtoneTitle = getString(getString(R.string.shared_prefs_ringtone_title), ringtoneDefault.title)

      // fall back to the default ringtone if a stored value is missing
      Session.ringTone = if(ringtoneTitle != null && ringtoneUri != null) RingtoneItem(ringtoneTitle, ringtoneUri) else ringtoneDefault
    }
  }

  /**
   * Dagger calls injected methods after it fills the injected fields, so callService and the one
   * nfonConnectionManager of the graph are already set here.
   */
  @Inject
  fun activateSipHandler() {
    // unregister a previously registered handler first to avoid a double registration
    if (::sipHandler.isInitialized) { unregisterReceiver(sipHandler) }

    // Needs callService and nfonConnectionManager, which Dagger fills before calling this injected
    // method.
    sipHandler = SipCallHandler(callService, SoundCommandEmitter(this), nfonConnectionManager)

    val mIntentFilter = IntentFilter()
    // The handler listens for the thirteen action names built by BroadcastActions.getAction.
    mIntentFilter.addAction(BroadcastActions.getAction(BroadcastAction.REGISTRATION))
    mIntentFilter.addAction(BroadcastActions.getAction(BroadcastAction.INCOMING_CALL))
    mIntentFilter.addAction(BroadcastActions.getAction(BroadcastAction.CALL_STATE))
    mIntentFilter.addAction(BroadcastActions.getAction(BroadcastAction.OUTGOING_CALL))
    mIntentFilter.addAction(BroadcastActions.getAction(BroadcastAction.STACK_STATUS))
    mIntentFilter.addAction(BroadcastActions.getAction(BroadcastAction.RAISE_EXCEPTION))
    mIntentFilter.addAction(BroadcastActions.getAction(BroadcastAction.MISSED_CALL))
    mIntentFilter.addAction(BroadcastActions.getAction(BroadcastAction.UPDATE_CALL))
    mIntentFilter.addAction(BroadcastActions.getAction(BroadcastAction.CONNECTION_STARTINCOMING))
    mIntentFilter.addAction(BroadcastActions.getAction(BroadcastAction.CALL_STATS))
    mIntentFilter.addAction(BroadcastActions.getAction(BroadcastAction.VIDEOROOM_CREATED))
    mIntentFilter.addAction(BroadcastActions.getAction(BroadcastAction.VIDEOROOM_ENABLED))
    mIntentFilter.addAction(BroadcastActions.getAction(BroadcastAction.CONFERENCE_DATA_RECEIVED))
    registerAppReceiver(sipHandler, mIntentFilter)

    // A separate receiver for the video room actions listed below, also non-exported on API 33 and
    // later.
    videoRoomReceiver = VideoRoomListener(this)

    val videoRoomFilter = IntentFilter()
    videoRoomFilter.addAction(VideoRoomUtils.buildAction(VRAction.UPDATE_VIDEO_ACCOUNT))
    videoRoomFilter.addAction(VideoRoomUtils.buildAction(VRAction.CREATE_ROOM))
    videoRoomFilter.addAction(VideoRoomUtils.buildAction(VRAction.VIDEO_TURN_ON))
    videoRoomFilter.addAction(VideoRoomUtils.buildAction(VRAction.VIDEO_TURN_OFF))
    videoRoomFilter.addAction(VideoRoomUtils.buildAction(VRAction.VIDEO_ROOM_MEMBER_LEAVING))
    registerAppReceiver(videoRoomReceiver, videoRoomFilter)


    // Monitor Network-Changes.
    networkCallback = NetworkChangeCallback(this)
    val connectivityManager = applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    // Several transport types in one request match a network that has any of them, so Wi-Fi,
    // cellular and VPN networks all reach the callback.
    val networkRequest = NetworkRequest.Builder()
        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        .addTransportType(NetworkCapabilities.TRANSPORT_VPN)
        .build()
    connectivityManager.registerNetworkCallback(networkRequest, networkCallback)

    // Runs off the main thread; when getSessionAndUserData returns true, logout starts its own
    // coroutine.
    GlobalScope.launch {
      // log out when loading the session and user data returns true
      if(databaseRepository.getSessionAndUserData()){
        logout()
      }
    }
  }



  /**
   * In background with an active account, no call at all clears notifications unless call-through
   * is on, while any call shows a call notification for a non-blank account id. In foreground,
   * without a SIP user nothing happens; otherwise autostart is set when an account is active and
   * call-through is off, and the incoming call is cancelled only when the keyguard is unlocked.
   */
  fun updateSipServiceState() {
    try {
      if (inBackground) {
        if (accountManager.getActiveAccount() != null) {
          // A call counts as present if any of the current call, the active call or the call list
          // is set.
          if (callService.getCurrentCall() == null && callService.getActiveCall() == null && callService.getCalls().isNullOrEmpty()) {
            if (!Session.callThroughActive) {
              sipServiceCommand.clearNotifications(this)
            }
          } else {
            var accountId = accountManager.getAccountId()
            if(!accountId.isBlank()) {
              sipServiceCommand.showNotification(applicationContext, accountId, callNotificationManager.buildCallNotification(callService.getCurrentCall()))
            }
          }
        }
      } else {
        if (Session.sipUser == null) {
          return
        }
        if (accountManager.getActiveAccount() != null && !Session.callThroughActive) {
            sipServiceCommand.setAutoStart(this)
          }

        val keyguardMgr = applicationContext.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        // With the screen locked, the incoming call is left alone.
        if (!keyguardMgr.isKeyguardLocked) {
          sipServiceCommand.cancelIncomingCall(this)
        }
      }
    } catch (t: Throwable) {
      // Any Throwable is logged and swallowed, so a failure here does not reach the lifecycle
      // callback or onRegistrationChanged.
      Log.w("ElnezoApplication", "Exception occurred while app was going to for/background: " + t.message)
    }
  }
}
