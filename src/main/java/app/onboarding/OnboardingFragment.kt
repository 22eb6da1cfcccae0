package app.onboarding

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskExecutors
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.nordemex.elnezo.core.datamodel.userinfo.session.SessionInformation
import com.nordemex.elnezo.core.datamodel.userinfo.sip.SipUser
import com.nordemex.elnezo.core.network.Status
import com.nordemex.elnezo.core.service.TelephonyService
import com.nordemex.elnezo.core.service.app.commands.sound.StartLoginSoundCommand
import com.nordemex.elnezo.ui.main.MainActivity
import com.nordemex.elnezo.ui.start.onboarding.NonSwipeableViewPager
import com.nordemex.elnezo.ui.start.onboarding.sessionselection.SessionSelectionFragment
import com.nordemex.elnezo.ui.start.onboarding.shared.SipResponse
import app.factories.shared.FragmentNavigator
import app.core.receiver.SoundCommandEmitter
import app.sip.base.NotificationHandler
import app.di.preferences.AccountStore
import app.di.network.Resource
import app.phonebook.AppUtils
import app.session.Session
import app.register.gsm.RegisterGsmFragment
import app.login.permissions2.PermissionsFragment
import app.onboarding.userinfo.SaveUserInfoFragment
import app.onboarding.userinfo.ErrorCallback
import app.onboarding.userinfo.FragmentCallback
import javax.inject.Inject
import mobile.app.sunrise.cloudpbx.R

class OnboardingFragment : SaveUserInfoFragment(), FragmentCallback, ErrorCallback {

    @Inject lateinit var telephonyService: TelephonyService
    @Inject lateinit var appRepository: AccountStore
    @Inject lateinit var sipService: NotificationHandler

    lateinit var openLifecycleComponentListener: FragmentNavigator
    private lateinit var soundCommand: SoundCommandEmitter

    private var fcmTokenPending: Boolean = false

    private val sessionList: ArrayList<SipResponse> = arrayListOf()

    var pages: ArrayList<Fragment> = arrayListOf()

    private lateinit var pagerAdapter: OnboardingPagerAdapter

    override fun onError(phoneNumber: String) {
        pagerAdapter.onError(phoneNumber)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // TODO check: will this context ever be null?
        if (context != null) {
            soundCommand = SoundCommandEmitter(requireContext())

            soundCommand.emit(StartLoginSoundCommand())
        }
    }

    override fun onFragmentAttached(fragment: Fragment) {
        if (pages.size == 0) {
            // With no pages left to show, onboarding ends at once; a device without telephony
            // first fetches session information before leaving for MainActivity.
            if (!telephonyService.isSimAvailable()) {
                fetchSessionInformation()
            }

            openLifecycleComponentListener.openActivity(MainActivity::class.java)
        } else {
            // The index of the last page whose class matches the finished fragment; if none
            // matches it stays 0, so the pager moves on to the second page.
            var index = 0
            for ((i, p) in pages.withIndex()) {
                if (p::class == fragment::class) {
                    index = i
                }
            }
            // Only the last page finishes onboarding; any earlier page just moves the pager one
            // step forward.
            if (index < pages.size - 1) {
                requireView()
                    .findViewById<NonSwipeableViewPager>(
                        R.id.onboarding_viewpager
                    ).setCurrentItem(index + 1)
            } else {
                if (!telephonyService.isSimAvailable()) {
                    fetchSessionInformation()
                }
                openLifecycleComponentListener.openActivity(MainActivity::class.java)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_onboarding, container, false)
        // Session creation sends the FCM token, so pages and the session request wait until a
        // token is known; otherwise the token is fetched first and the pager is built in its
        // callback.
        if (Session.domain.isNotEmpty()) {
            addPermissionsPage()
            requestSessionInfo(false)
        } else {
            fcmTokenPending = true
            retrieveFcmToken(view)
        }

        return view
    }

    override fun onUserInfoSaved(sipUser: SipUser) {
        // The gsm-only preference, when set, skips the telephony check, so setAutoStart is always
        // called in that case.
        if (!sharedPreferences.getBoolean(requireContext().getString(R.string.sharedpreference_gsm_only), false)) {
            if (!telephonyService.isSimAvailable()) {
                proceedToNextStep(true)
                return
            }
        }
        sipService.setAutoStart(requireContext(), true)
        proceedToNextStep(true)
    }

    /**
     * excludeSessionSelection false adds a SessionSelectionFragment built from sessionList; true
     * means a SIP user is already saved and only the remaining steps are added.
     */
    private fun proceedToNextStep(excludeSessionSelection: Boolean) {
        val oldSize = pages.size
        if (!excludeSessionSelection) {
            val bundle = Bundle()
            bundle.putSerializable("session", sessionList)
            val sessionSelection = SessionSelectionFragment().apply { arguments = bundle }
            with (sessionSelection) {
                nextButtonListener = this@OnboardingFragment
                sessionSelectedListener = this@OnboardingFragment
            }
            pages.add(sessionSelection)
            // The pager reads the same list: it must hear of the new page before its next layout.
            pagerAdapter.notifyDataSetChanged()
        }

        // With telephony, the next pages depend on the asynchronous user info modules: a "phone"
        // module adds GSM registration, otherwise session information is fetched, and only then is
        // the pager refreshed.
        if (telephonyService.isSimAvailable()) {
            val holder = MutableLiveData<Boolean>()

            dataRepository.networkRepository.getUserInfoModules().observe(viewLifecycleOwner, PhoneCheckObserver(holder))

            holder.observe(viewLifecycleOwner, object : Observer<Any?> {
                override fun onChanged(o: Any?) {
                    val phoneAccount = o as Boolean
                    if (phoneAccount) {
                        val gsmRegistration = RegisterGsmFragment()
                            .apply {
                                nextButtonListener = this@OnboardingFragment
                            }
                        // gsmRegistration is a new instance, so under default equality this check
                        // never finds it and a repeated emission adds another page.
                        if (!pages.contains(gsmRegistration)) {
                            pages.add(gsmRegistration)
                        }
                    } else {
                        fetchSessionInformation()
                    }

                    updatePagerVisibility()
                }
            })
        } else if (excludeSessionSelection) {
            fetchSessionInformation()

            updatePagerVisibility()
        } else {
            updatePagerVisibility()
        }
    }

    /**
     * Both RECORD_AUDIO and CALL_PHONE must be granted to skip the permissions page; missing
     * either one adds it.
     */
    private fun addPermissionsPage() {
        var hasAllPermissions = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.RECORD_AUDIO) ==
                PackageManager.PERMISSION_GRANTED

        hasAllPermissions = hasAllPermissions && ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CALL_PHONE) ==
            PackageManager.PERMISSION_GRANTED

        if (!hasAllPermissions) {
            pages.add(PermissionsFragment().apply { nextButtonListener = this@OnboardingFragment })
        }
    }

    private fun updatePagerVisibility() {
        // An empty adapter means nothing is left to ask the user, so onboarding goes straight to
        // MainActivity instead of showing an empty pager.
        if (pagerAdapter.count == 0) {
            openLifecycleComponentListener.openActivity(MainActivity::class.java)
        } else {
            requireView().findViewById<LinearLayout>(R.id.onboarding_loading).visibility = View.GONE

            // Needed together with getItemPosition returning POSITION_NONE so pages appended to
            // the shared list are shown.
            pagerAdapter.notifyDataSetChanged()
        }
    }

    private fun fetchSessionInformation() {
        val deviceData = AppUtils.getDeviceData()

        dataRepository.createCallthroughRegistration("", deviceData)
            .observe(viewLifecycleOwner, StatusObserver)
    }

    private fun requestSessionInfo(forceCreation: Boolean) {
        dataRepository.createSession(forceCreation, "mobile.app.example.cloudpbx",
            Session.domain, null, "google"
        )
            .observe(viewLifecycleOwner, object : Observer<Any?> {
                override fun onChanged(o: Any?) {
                    // A null emission is ignored.
                    val resource = o as Resource<*>? ?: return
                    when (resource.status) {
                        Status.SUCCESS -> {
                            val sessionInformation =
                                resource.data as SessionInformation
                            // An exactSession is used directly; without one the user picks from
                            // availableSessions, and if those are null too the request is repeated
                            // with forceCreation true.
                            val session = sessionInformation.exactSession
                            if (session != null) {
                                try {
                                    val sipUser = SipUser(
                                        0L,
                                        session.sipUsername,
                                        session.sipSecret,
                                        session.sipRegistrar,
                                        session.expiry,
                                        session.hmac,
                                        session.uniqueDeviceId)

                                    saveUserInfo(sipUser)
                                } catch (e: Exception) {
                                    requireView().findViewById<LinearLayout>(R.id.onboarding_loading).visibility = View.GONE
                                    requireView().findViewById<LinearLayout>(R.id.onboarding_error).visibility = View.VISIBLE
                                }
                            } else {
                                if (sessionInformation.availableSessions != null) {
                                    for (s in sessionInformation.availableSessions) {
                                        val sipResponse = SipResponse(
                                            s.sipUsername,
                                            s.deviceName,
                                            s.platform ?: "",
                                            s.gsmNumber ?: "",
                                            s.lastActivity.toInt())

                                        // sessionList is not cleared, so each successful response
                                        // appends its sessions to those already listed.
                                        sessionList.add(sipResponse)
                                    }

                                    proceedToNextStep(excludeSessionSelection = false)
                                } else {
                                    requestSessionInfo(true)
                                }
                            }
                        }
                        Status.ERROR -> {
                            resource.message
                            requireView().findViewById<LinearLayout>(R.id.onboarding_loading).visibility = View.GONE
                            requireView().findViewById<LinearLayout>(R.id.onboarding_error).visibility = View.VISIBLE
                        }
                        Status.LOADING -> {
                            requireView().findViewById<LinearLayout>(R.id.onboarding_error).visibility = View.GONE
                            requireView().findViewById<LinearLayout>(R.id.onboarding_loading).visibility = View.VISIBLE
                        }
                    }
                }
            })
    }

    /**
     * Shows the error panel if no token arrived by the time it runs; a token received earlier
     * makes it do nothing, as the handler callback is never removed.
     */
    private class FcmTimeoutRunnable(private val view: View?): Runnable {
        override fun run() {
            if (Session.domain.isEmpty()) {
                Log.e("OnboardingFragment", "fcmPushToken is empty")

                view?.findViewById<LinearLayout>(R.id.onboarding_loading)?.visibility = View.GONE
                view?.findViewById<LinearLayout>(R.id.onboarding_error)?.visibility = View.VISIBLE
            }
        }
    }

    private fun retrieveFcmToken(b: View) {
        val handler = Handler(Looper.getMainLooper())
        val runnable = FcmTimeoutRunnable(b)

        // Timeout of 10000 ms, i.e. 10 seconds, for the token request.
        handler.postDelayed(runnable, 10000)

        FirebaseInstanceId.getInstance().instanceId.addOnCompleteListener(TaskExecutors.MAIN_THREAD, object: OnCompleteListener<InstanceIdResult> {
            override fun onComplete(task: Task<InstanceIdResult>) {
                // Skips the result when the fragment is no longer attached to a context.
                context?.also {

                    b.findViewById<LinearLayout>(R.id.onboarding_loading)?.visibility = View.GONE

                    if (!task.isSuccessful) {
                        Log.w("OnboardingFragment", "FCM getInstanceId failed", task.exception)
                        b.findViewById<LinearLayout>(R.id.onboarding_error)?.visibility = View.VISIBLE
                        return
                    }

                    // Get new Instance ID token
                    val token = task.result?.token!!
                    Session.domain = token
                    // Clearing this makes the retry button repeat the session request rather than
                    // the token request.
                    fcmTokenPending = false

                    addPermissionsPage()
                    // The pager must be created here, because onViewCreated only sets it up when a
                    // token already existed.
                    setupPager()
                    requestSessionInfo(false)
                }

            }
        })
    }

    private fun setupPager() {
        pagerAdapter = OnboardingPagerAdapter(childFragmentManager, pages)

        requireView()
            .findViewById<NonSwipeableViewPager>(R.id.onboarding_viewpager)
            .adapter = pagerAdapter
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<TextView>(R.id.onboarding_setup).text =
            getString(R.string.elnezo_set_up, getString(R.string.app_name))

        // Without a token pagerAdapter stays uninitialised until the token callback runs
        // setupPager.
        if (Session.domain.isNotEmpty())
            setupPager()

        requireView().findViewById<TextView>(R.id.onboarding_error_retry).setOnClickListener {
            // Retry repeats whichever step failed: the token fetch while it is still pending,
            // otherwise session creation with forceCreation true.
            if (fcmTokenPending) {
                retrieveFcmToken(view)
            } else {
                requestSessionInfo(true)
            }
        }
    }

    /**
     * Result of the callthrough registration is observed but every status is ignored.
     */
    object StatusObserver : Observer<Any?> {
        override fun onChanged(o: Any?) {
            val resource = o as Resource<*>?
            when (resource?.status) {
                Status.SUCCESS -> {
                }
                Status.ERROR -> {
                }
                Status.LOADING -> {
                }
                null -> {
                }
            }
        }
    }

    companion object
}
