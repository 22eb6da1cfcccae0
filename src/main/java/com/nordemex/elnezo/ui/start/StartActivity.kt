/*
 * Runs the start-up flow that leads to MainActivity, showing login, onboarding or permission
 * screens in R.id.activity_start_content until the user can continue. onCreate clears any restored
 * back stack, puts LoginFragment first, reads a meeting link from a VIEW intent, and then picks a
 * path. With no stored token it shows the language selector. With CALL_PHONE and RECORD_AUDIO both
 * granted it opens MainActivity, and otherwise it stacks PermissionsFragment or
 * OnboardingFragment. readScheduledLink, onNewIntent and onSaveInstanceState share the
 * consumedIntent flag so each intent's link is read once, and openActivity forwards that link.
 * AppBarViewModel drives the header title and back button.
 */
package com.nordemex.elnezo.ui.start

import android.Manifest
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.google.firebase.iid.FirebaseInstanceId
import com.nordemex.elnezo.ui.main.MainActivity
import com.nordemex.elnezo.ui.main.shared.AppBarViewModel
import com.nordemex.elnezo.ui.start.login.LoginFragment
import com.nordemex.elnezo.ui.start.onboarding.NonSwipeableViewPager

import app.factories.shared.FragmentNavigator
import app.ui.call.AccountAuthenticatorActivity
import app.ui.call.BaseActivity
import app.ui.call.SettingsListener
import app.ui.call.WebViewFragment
import app.ui.call.WidgetUpdater
import app.ui.language.LanguageMenuListener
import app.onboarding.OnboardingFragment
import app.login.permissions2.PermissionsFragment
import app.login.permissions.PermissionHelper
import app.login.permissions.onPermissionsResult
import app.di.preferences.AccountStore
import app.call.service.CallController
import app.session.Session

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskExecutors
import com.google.firebase.iid.InstanceIdResult

import java.util.Locale

import javax.inject.Inject

import mobile.app.sunrise.cloudpbx.R

/**
 * Serves as its own FragmentNavigator and SettingsListener. attachLifecycleListener also hands
 * this instance to the login, permissions and onboarding fragments as their
 * openLifecycleComponentListener.
 */
class StartActivity : AccountAuthenticatorActivity(), FragmentNavigator, SettingsListener {

    /**
     * These must be injected before onCreate reads callService and accountManager, because reading
     * a lateinit property earlier throws UninitializedPropertyAccessException.
     */
    @Inject lateinit var accountManager: AccountStore
    @Inject lateinit var sharedPreferences: SharedPreferences
    @Inject lateinit var callService: CallController

    /**
     * Created lazily on first access and kept across configuration changes. onCreate observes its
     * title and visible values for the header.
     */
    val appBarViewModel: AppBarViewModel by viewModels()

    /**
     * Passes the caller's activity, not this one, to PermissionHelper.storePermanentDenial.
     */
    override fun onPreferencesChanged(activity: BaseActivity, permission: String, sharedPreferences: SharedPreferences) {
        PermissionHelper.storePermanentDenial(activity, permission, sharedPreferences)
    }

    /**
     * Runs for every fragment attached after onCreate registers the attach listener. Each branch
     * smart-casts to its own type before setting the listener, and fragments of any other type are
     * left untouched.
     */
    fun attachLifecycleListener(fragment: Fragment) {
        if(fragment is LoginFragment) {
            fragment.openLifecycleComponentListener = this
        } else if(fragment is PermissionsFragment) {
            fragment.openLifecycleComponentListener = this
        } else if(fragment is OnboardingFragment) {
            fragment.openLifecycleComponentListener = this
        }
    }

    /**
     * Refreshes permission state on whatever sits in the content container. For an onboarding
     * screen the pager index is bounds-checked first, so with 3 pages and currentItem 2 the check
     * 3 > 2 passes and page 2 is refreshed only if it is a PermissionsFragment. Any other fragment
     * is ignored.
     */
    override fun onReset() {
        when (val fragment = supportFragmentManager.findFragmentById(R.id.activity_start_content)) {
            is OnboardingFragment -> {
                if (fragment.pages.size > fragment.requireView().findViewById<NonSwipeableViewPager>(R.id.onboarding_viewpager).currentItem) {
                    // The page is read through the pager's currentItem, guarded above so an index
                    // past the end of pages is never used; pages that are not a
                    // PermissionsFragment are left alone.
                    if (fragment.pages[fragment.requireView().findViewById<NonSwipeableViewPager>(R.id.onboarding_viewpager).currentItem] is PermissionsFragment) {
                        PermissionHelper.refresh(fragment.pages[fragment.requireView().findViewById<NonSwipeableViewPager>(R.id.onboarding_viewpager).currentItem] as PermissionsFragment)
                    }
                }
            }
            is PermissionsFragment -> {
                PermissionHelper.refresh(fragment)
            }
        }
    }

    /**
     * Replaces the container content and pushes a back stack entry named after the fragment's
     * canonical class name. commit() only schedules the change, and committing after
     * onSaveInstanceState throws IllegalStateException.
     */
    override fun openFragment(fragment: Fragment) {
        updateHeaderLanguage(fragment)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.activity_start_content, fragment, fragment.javaClass.canonicalName)
        transaction.addToBackStack(fragment.javaClass.canonicalName)
        transaction.commit()
    }

    /**
     * Despite its name, this adds the fragment on top of the current one without removing it, so
     * both stay in the container until the back stack entry is popped.
     */
    override fun hideFragment(fragment: Fragment) {
        updateHeaderLanguage(fragment)
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.activity_start_content, fragment, fragment.javaClass.canonicalName)
        transaction.addToBackStack(fragment.javaClass.canonicalName)
        transaction.commit()
    }

    /**
     * More than one entry pops the stack, while one or zero entries finish the activity instead of
     * leaving an empty container. With Login and then Permissions on the stack (2 entries), back
     * returns to Login. With only Login (1 entry), back closes the screen.
     */
    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount > 1) {
            supportFragmentManager.popBackStack()
            if (supportFragmentManager.fragments.size > 0) {
                updateHeaderLanguage(supportFragmentManager.fragments[supportFragmentManager.fragments.size - 1])
            }
            // A blank title makes setHeaderTitle show the logo instead of a title.
            setHeaderTitle("")
        } else {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so the views inflated later use AppTheme.
        setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        // Restoring the flag stops a recreated activity from reading the same VIEW link a second
        // time.
        if (savedInstanceState != null) {
            consumedIntent = savedInstanceState.getBoolean(KEY_CONSUMED_INTENT)
        }
        // During an active call the screen wakes and shows over the lock screen. API 27 and later
        // use the activity methods and a keyguard dismiss request, while older versions use window
        // flags.
        if (callService.getCurrentCall() != null) {
            if(Build.VERSION.SDK_INT >= 27) {
                setShowWhenLocked(true)
                setTurnScreenOn(true)
                val km: KeyguardManager = getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
                km.requestDismissKeyguard(this, null)
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD  or
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        // Dropping any back stack restored from saved state makes the flow start fresh from
        // LoginFragment.
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
        setContentView(R.layout.activity_start)
        // Registered before the openFragment calls below, so those fragments get the listener when
        // they attach.
        supportFragmentManager.addFragmentOnAttachListener { _, fragment -> attachLifecycleListener(fragment) }

        // The instance ID is fetched asynchronously, and its result arrives on the main thread in
        // InstanceIdCompleteListener.
        FirebaseInstanceId.getInstance().instanceId.addOnCompleteListener(TaskExecutors.MAIN_THREAD, InstanceIdCompleteListener())

        // Include Status Bar into Layout
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = resources.getColor(R.color.statusBarColor, null)

        // LoginFragment is always the first back stack entry. Fragments opened later stack above
        // it, so onBackPressed returns to it rather than finishing.
        openFragment(LoginFragment())

        // Must run before any openActivity call below, since that call forwards
        // scheduledMeetingLink in the new intent.
        readScheduledLink()

        // An empty value here is treated as having no signed-in account.
        Session.username = accountManager.getToken()

        // In the empty case the header shows the stored language in upper case, its content
        // description includes that text, tapping it opens LanguageMenuListener, and the back
        // button is hidden.
        if(Session.username.isEmpty()) {
            findViewById<TextView>(R.id.login_header_language).visibility = View.VISIBLE
            val currentLanguage = localeService.getStoredLanguage(this)
            findViewById<TextView>(R.id.login_header_language).text = currentLanguage.uppercase(Locale.getDefault())
            findViewById<TextView>(R.id.login_header_language).contentDescription = getString(R.string.content_description_language_selection, findViewById<TextView>(R.id.login_header_language).text)
            findViewById<TextView>(R.id.login_header_language).setOnClickListener(
                LanguageMenuListener(
                    this
                )
            )
            setBackButtonVisible(false)
        } else {
            findViewById<TextView>(R.id.login_header_language).visibility = View.GONE
            // Only when both CALL_PHONE and RECORD_AUDIO are granted does the user go straight to
            // MainActivity. If either is missing, a PermissionsFragment with "reAsk" set to true
            // is shown when Session.hasUserInfo() holds, and onboarding is shown otherwise.
            val call = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
            val microphone = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
            if(call == PackageManager.PERMISSION_GRANTED && microphone == PackageManager.PERMISSION_GRANTED){
                openActivity(MainActivity::class.java)
            } else {
                if(Session.hasUserInfo()){
                    val permissionsFragment = PermissionsFragment()
                    val bundle = Bundle()
                    bundle.putBoolean("reAsk", true)
                    permissionsFragment.arguments = bundle
                    openFragment(permissionsFragment)
                } else {
                    openFragment(OnboardingFragment())
                }
            }
        }

        // Both observers are bound to this activity's lifecycle, so they receive values only while
        // it is started.
        appBarViewModel.title.observe(this, {
            setHeaderTitle(it)
        })
        appBarViewModel.visible.observe(this, {
            if (it != null) {
                setBackButtonVisible(it)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        appBarViewModel.title.removeObservers(this)
        appBarViewModel.visible.removeObservers(this)
    }

    /**
     * Reads the scheduled meeting link from the view intent so it can be passed on to the next activity
     */
    fun readScheduledLink() {
        // Skips intents relaunched from recents and intents already consumed. For a VIEW intent
        // whose URI path ends in /m/123, scheduledMeetingLink becomes "123". If the intent has no
        // data, nothing changes and consumedIntent stays false.
        intent?.let{intent->
            if((intent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0) { // Skip launches from history
                if(consumedIntent) return@let // For when the intent was already read
                if(intent.action == Intent.ACTION_VIEW) {
                    intent.data?.run {
                        scheduledMeetingLink = lastPathSegment
                        consumedIntent = true
                    }
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val message = "onNewIntent: $intent"
        // The new intent replaces the old one and the flag is cleared so readScheduledLink reads
        // it. If the new intent carries no link, the earlier scheduledMeetingLink is kept because
        // nothing resets it.
        setIntent(intent)
        consumedIntent = false
        readScheduledLink()
    }

    /**
     * Stays null until a VIEW intent with data is read, and openActivity forwards it only when it
     * is non-null.
     */
    var scheduledMeetingLink: String? = null
    /**
     * Saved in onSaveInstanceState under KEY_CONSUMED_INTENT and restored in onCreate.
     */
    var consumedIntent = false

    /**
     * NEW_TASK and CLEAR_TOP are added, and the link is nested in a Bundle under
     * "scheduledMeetingInformation" with key "scheduledMeetingLink". finish() then removes this
     * screen, so back does not return to it.
     */
    override fun openActivity(toActivity: Class<*>) {
        val intent = Intent(this, toActivity)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        scheduledMeetingLink?.let {
            val bundle = Bundle()
            bundle.putString("scheduledMeetingLink", it)
            intent.putExtra("scheduledMeetingInformation", bundle)
        }
        startActivity(intent)
        finish()
    }

    /**
     * A nested class rather than an inner one, so it holds no reference to the activity. On
     * failure it logs the exception and leaves Session.domain unchanged.
     */
    class InstanceIdCompleteListener : OnCompleteListener<InstanceIdResult> {
        override fun onComplete(task: Task<InstanceIdResult>) {
            if (!task.isSuccessful) {
                Log.w("StartActivity", "getInstanceId failed", task.exception)
                return
            }

            // Get new Instance ID token
            val token: String? = task.result?.token
            Session.domain = token!!
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Pairs with the restore in onCreate, so a rotation keeps an already-read link from being
        // read again.
        outState.putBoolean(KEY_CONSUMED_INTENT, consumedIntent)
    }

    override fun onResume() {
        super.onResume()
        // Exactly one entry means only the root screen is showing, so the language field is
        // refreshed and the logo is shown in place of a title.
        if (supportFragmentManager.backStackEntryCount == 1) {
            if (supportFragmentManager.fragments.size > 0) {
                updateHeaderLanguage(supportFragmentManager.fragments[supportFragmentManager.fragments.size - 1])
            }
            setHeaderTitle("")
        }

        findViewById<ImageView>(R.id.login_header_elnezo).contentDescription = getString(
            R.string.content_description_elnezo_logo,
            getString(R.string.app_name)
        )
        val sharedPrefs = sharedPreferences
        // Each permission found granted has its "permanently denied" flag reset to false. Denied
        // permissions keep their stored flag, and apply() writes each change asynchronously.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            sharedPrefs.edit().putBoolean(getString(R.string.sharedpreference_read_contacts_permanently_denied), false).apply()
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            sharedPrefs.edit().putBoolean(getString(R.string.sharedpreference_call_phone_permanently_denied), false).apply()
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            sharedPrefs.edit().putBoolean(getString(R.string.sharedpreference_record_audio_permanently_denied), false).apply()
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            sharedPrefs.edit().putBoolean(getString(R.string.sharedpreference_camera_permanently_denied), false).apply()
        }
    }

    /**
     * Shows or hides the header language field depending on the displayed fragment
     */
    fun updateHeaderLanguage(fragment: Fragment): Fragment {
        // Visible is the default, and only the permissions, onboarding and web view fragments hide
        // the field. The same fragment is returned so the call can wrap an argument.
        findViewById<TextView>(R.id.login_header_language).visibility = View.VISIBLE
        when (fragment) {
            is LoginFragment -> {
                findViewById<TextView>(R.id.login_header_language).visibility = View.VISIBLE
            }
            is PermissionsFragment -> {
                findViewById<TextView>(R.id.login_header_language).visibility = View.GONE
            }
            is OnboardingFragment -> {
                findViewById<TextView>(R.id.login_header_language).visibility = View.GONE
            }
            is WebViewFragment -> {
                findViewById<TextView>(R.id.login_header_language).visibility = View.GONE
            }
        }
        return fragment
    }

    fun setHeaderTitle(title: String) {
        // Whitespace-only titles count as blank, so the logo shows and the title text stays as it
        // was.
        if (title.isNotBlank()) {
            findViewById<TextView>(R.id.login_header_title).text = title
            findViewById<TextView>(R.id.login_header_title).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.login_header_elnezo).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.login_header_title).visibility = View.GONE
            findViewById<ImageView>(R.id.login_header_elnezo).visibility = View.VISIBLE
        }
    }

    fun setBackButtonVisible(v: Boolean) {
        // A missing back icon view is ignored because the lookup is nullable.
        findViewById<View?>(R.id.login_header_back_icon)?.run {
            visibility = if(v) View.VISIBLE else View.GONE
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The shared preferences are passed on so the result handler can record permission
        // denials.
        onPermissionsResult(this, this, requestCode, permissions, grantResults, sharedPreferences)
    }

    override fun onStart() {
        super.onStart()
        // Widgets are refreshed both when this screen becomes visible and when it stops being
        // visible.
        WidgetUpdater.updateWidgets(applicationContext, this)
    }

    override fun onStop() {
        super.onStop()
        WidgetUpdater.updateWidgets(applicationContext, this)
    }

    companion object {
        /**
         * Bundle key under which consumedIntent survives recreation.
         */
        private const val KEY_CONSUMED_INTENT = "saved_instance_state_consumed_intent"

        /**
         * Applies the chosen language to the given activity through its locale service
         */
        @JvmStatic
        fun applyLanguage(activity: StartActivity, language: String) {
            // A static entry point for callers that hold a StartActivity reference. It passes the
            // language to that activity's localeService.setLanguage2.
            activity.localeService.setLanguage2(activity, language)
        }
    }

}
