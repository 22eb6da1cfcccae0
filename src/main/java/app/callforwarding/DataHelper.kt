/*
 * Wraps the repository's network and database LiveData calls, observes each with the activity as
 * lifecycle owner, and turns the results into Session updates, SharedPreferences writes, launcher
 * shortcuts and LiveData values returned to callers. The main flow starts at
 * syncCallForwardingState, which calls fetchCallForwardingProfiles. That method reads the profiles
 * either from the database or from the server, based on a stored timestamp. Server results are
 * copied and written back to the database by a task launched in GlobalScope, and updateShortcuts
 * then pushes the DND shortcut and one shortcut per inactive profile through ShortcutObserver.
 * Every call adds a fresh observer, and the returned LiveData only gets a value once the request
 * answers.
 */
package app.callforwarding

import kotlinx.coroutines.GlobalScope

import androidx.lifecycle.Observer

import androidx.lifecycle.MutableLiveData

import android.content.Intent
import android.content.SharedPreferences
import android.text.TextUtils
import android.util.Log
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import app.datasource.ElnezoRepository
import app.di.network.Resource
import app.factories.shared.BaseCallActivityHelper
import app.phonebook.AppUtils
import app.prefs2.PreferenceStore
import app.session.Session
import app.sip.base.NotificationHandler
import app.voicecontrol.extensions.ExtensionStateSource
import com.nordemex.elnezo.core.datamodel.callforward.Profile
import com.nordemex.elnezo.core.datamodel.callforward.Rule
import com.nordemex.elnezo.core.datamodel.extension.VoicecontrolExtension
import com.nordemex.elnezo.core.datamodel.userinfo.UserInfo
import com.nordemex.elnezo.core.network.Status
import com.nordemex.elnezo.ui.main.ActivateProfileTask
import com.nordemex.elnezo.ui.main.MainActivity
import com.nordemex.elnezo.ui.main.UpdateCfProfilesTask
import com.nordemex.elnezo.ui.main.UpdateUserInfoTask
import kotlinx.coroutines.launch
import mobile.app.sunrise.cloudpbx.R
import java.util.Date

/**
 * The activity acts both as the LifecycleOwner for every observe call and as the source of string
 * resources, so pending results are no longer delivered once it is destroyed.
 */
class DataHelper(
    val activity: BaseCallActivityHelper,
    val dataRepository: ElnezoRepository
) {

    companion object {
        /**
         * If 0 is passed as the repetition to loadVoiceControlExtensions, the check repetition < 3
         * allows three retries, so at most four requests are made.
         */
        const val INITIAL_REPETITION = 0
    }

    /**
     * The returned LiveData is set to false on ERROR by ActivateProfileObserver; on SUCCESS the
     * observer hands itself, with the preferences and this LiveData, to ActivateProfileTask.
     */
    fun activateProfile(
        profileId: String,
        sharedPreferences: SharedPreferences
    ): MutableLiveData<Boolean> {

        val activateProfileResult = MutableLiveData<Boolean>()

        dataRepository.network
            .activateCallforwardingProfile(profileId)
            .observe(activity, ActivateProfileObserver(sharedPreferences, activateProfileResult))

        return activateProfileResult
    }

    /**
     * On SUCCESS with data, the returned device is stored in Session, and DND is switched off only
     * when callWithType equals the UC option string; any other value turns DND on. With no data,
     * or on LOADING, nothing changes.
     */
    fun setPreferredDevice(preferredDeviceId: Int, callWithType: String) {
        dataRepository.network
            .setPreferredDevice(callWithType, preferredDeviceId)
            .observe(activity) {
                when (it.status) {
                    Status.SUCCESS -> {
                        it.data?.let { data ->
                            Session.setPreferredDevice(data)
                            if (callWithType == activity.getString(R.string.fragment_settings_call_with_uc)) {
                                Session.setDndEnabled(false)
                            } else {
                                Session.setDndEnabled(true)
                            }
                        }
                    }
                    Status.ERROR -> {
                        Log.e(
                            "DataHelper",
                            "error while setting preferred device: ${it.message}"
                        )
                    }
                    else -> {}
                }
            }
    }

    /**
     * Retries recursively on ERROR. Each retry issues a new request with repetition + 1 and adds a
     * new observer. Starting at 0, requests run with 0, 1, 2 and 3, and the one with 3 does not
     * retry again. A SUCCESS with null data is neither applied nor retried.
     */
    fun loadVoiceControlExtensions(extensionService: ExtensionStateSource, repetition: Int) {
        dataRepository.network.getVoiceControlExtensions()
            .observe(activity) {
                if (it != null) {
                    when (it.status) {
                        Status.SUCCESS -> {
                            if (it.data != null) {

                                extensionService.updateExtensions(it.data as ArrayList<VoicecontrolExtension>)
                                extensionService.observe(activity)

                            }
                        }
                        Status.ERROR -> {
                            if (repetition < 3)
                                loadVoiceControlExtensions(
                                    extensionService,
                                    repetition + 1
                                )
                        }
                        else -> {}
                    }
                }
            }
    }


    /**
     * The returned LiveData gets a value only on SUCCESS with data, from either the database or
     * the server. On ERROR it stays empty, so its observers never run.
     */
    fun fetchCallForwardingProfiles(
        sharedPreferences: SharedPreferences,
        forceFetch: Boolean
    ): MutableLiveData<ArrayList<Profile>> {

        val localResult = MutableLiveData<ArrayList<Profile>>()
        // Taken in milliseconds before the request is made, so the stored update time is when the
        // fetch started, not when it answered.
        val currentTimestamp = Date().time
        // A stored value of 0 means the profiles were never fetched, and this forces the server
        // path.
        val previousProfilesUpdateTimestamp = sharedPreferences.getLong(
            this.activity.getString(R.string.sharedpreference_call_forwarding_profiles_last_update_date),
            0
        )

        // the profiles are read from the local database, unless the fetch is forced,
        // they were never loaded before or they were loaded 10 or more seconds ago
        if (!forceFetch && previousProfilesUpdateTimestamp != 0L &&
            ((currentTimestamp / 1000 -
                    (previousProfilesUpdateTimestamp / 1000).toInt()).toInt() < 10)
        ) {
            // Reached when the last fetch was less than 10 whole seconds ago. Both values are
            // truncated to seconds first: stored 1_000_000 and now 1_009_500 give 1009 - 1000 = 9,
            // so the database is read. Stored 1_000_999 and now 1_010_000 give 1010 - 1000 = 10,
            // so the server is asked, even though only 9001 ms have passed.
            dataRepository.database
                .getCallForwardingProfiles()
                .observe(activity, ProfilesObserver(localResult))
        } else {
            // otherwise we fetch the data from the server
            dataRepository.network.getCallforwardingProfiles()
                .observe(activity) { profiles ->
                    when (profiles?.status) {
                        Status.SUCCESS -> {
                            // The result is posted first, and then the database write is launched
                            // asynchronously. After that the timestamp is stored, so a call within
                            // the next 10 seconds reads the database, possibly before the write
                            // has finished.
                            if (profiles.data != null) {
                                // push received profiles into localResult
                                localResult.postValue(profiles.data)

                                // now store those profiles into local db
                                updateCfProfilesToDatabase(profiles.data)

                                // store current date
                                sharedPreferences.edit()
                                    ?.putLong(
                                        this.activity.getString(R.string.sharedpreference_call_forwarding_profiles_last_update_date),
                                        currentTimestamp
                                    )?.apply()

                            }
                        }
                        // Only logged. The timestamp stays unchanged, so the next call asks the
                        // server again.
                        Status.ERROR -> {
                            Log.e(
                                "DataHelper",
                                "error while retrieving callForwarding profiles"
                            )
                        }
                        else -> {}
                    }
                }
        }

        return localResult

    }

    /**
     * Each listed field is copied into a new Profile; any constructor parameter not named here
     * takes its default value.
     */
    private fun updateCfProfilesToDatabase(profiles: List<Profile>) {
        // map received profiles to a local array
        val profilesToSave = arrayListOf<Profile>()

        profiles.forEach {
            profilesToSave.add(
                Profile(
                    id = it.id,
                    name = it.name,
                    number = it.number,
                    active = it.active,
                    immutable = it.immutable,
                    rules = it.rules,
                    createdAt = it.createdAt,
                    updatedAt = it.updatedAt,
                    colorIndex = it.colorIndex
                )

            )
        }

        // GlobalScope.launch without a context runs on Dispatchers.Default and is not tied to the
        // activity's lifecycle. The task receives this DataHelper.
        GlobalScope.launch {
            UpdateCfProfilesTask(this@DataHelper, profilesToSave).run()
        }
    }

    /**
     * Returns early without user info, so neither shortcut kind is pushed. The DND shortcut needs
     * the phone module, but the profile shortcuts below are requested either way.
     */
    fun updateShortcuts(shortcutService: PreferenceStore) {

        // we don't do anything, if session is not/no longer valid
        // or if the user could not be fetched yet
        if (!Session.hasUserInfo()) return

        // the dnd shortcut is only set, if the user has the phone module included
        if (Session.hasPhoneModule()) {

            // Defaults to false when never stored, which yields the "activate" variant of the
            // shortcut.
            val dndStatusValue =
                shortcutService.sharedPreferences.getBoolean(
                    shortcutService.context.getString(R.string.sharedpreference_dnd_status),
                    false
                )


            val shortcutIntent = Intent(
                shortcutService.context.applicationContext,
                MainActivity::class.java
            ).apply {
                action = Intent.ACTION_VIEW
                addCategory(Intent.CATEGORY_LAUNCHER)
                // Assigning flags replaces any flags already set. SINGLE_TOP reuses MainActivity
                // if it is already on top instead of starting a new instance.
                flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            }

            // The shortcut offers the opposite of the current state: with DND on it carries
            // dndActive=false and the deactivate labels, and vice versa. Both branches use the id
            // "shortcut_dnd", so each push replaces the previous variant.
            if (dndStatusValue) {
                shortcutIntent.putExtra("dndActive", false)
                // The builder checks the label and the intents: an empty label or no intent throws.
                val shortcutInfo = ShortcutInfoCompat.Builder(shortcutService.context.applicationContext, "shortcut_dnd")
                    .setShortLabel(shortcutService.context.applicationContext
                    .getString(R.string.shortcut_dnd_deactivate_short_label))
                    .setLongLabel(shortcutService.context.applicationContext
                    .getString(R.string.shortcut_dnd_deactivate_long_label))
                    .setIcon(IconCompat.createWithResource(
                    shortcutService.context.applicationContext, R.drawable.ic_icon_disabled_solid_black
                ))
                    .setRank(0)
                    .setIntents(arrayOf(shortcutIntent))
                    .build()
                // Rank 0 places this shortcut ahead of the profile shortcuts, which use ranks 1
                // and 2.
                ShortcutManagerCompat.pushDynamicShortcut(shortcutService.context.applicationContext, shortcutInfo)
            } else {
                shortcutIntent.putExtra("dndActive", true)
                // The builder checks the label and the intents: an empty label or no intent throws.
                val shortcutInfo = ShortcutInfoCompat.Builder(shortcutService.context.applicationContext, "shortcut_dnd")
                    .setShortLabel(shortcutService.context.applicationContext
                    .getString(R.string.shortcut_dnd_activate_short_label))
                    .setLongLabel(shortcutService.context.applicationContext
                    .getString(R.string.shortcut_dnd_activate_long_label))
                    .setIcon(IconCompat.createWithResource(
                    shortcutService.context.applicationContext, R.drawable.ic_icon_disabled_solid_black
                ))
                    .setRank(0)
                    .setIntents(arrayOf(shortcutIntent))
                    .build()
                ShortcutManagerCompat.pushDynamicShortcut(shortcutService.context.applicationContext, shortcutInfo)
            }
        }

        // Adds a new database observer on each call, and ShortcutObserver pushes the profile
        // shortcuts from its result.
        this.dataRepository.database
            .getCallForwardingProfiles()
            .observe(activity, ShortcutObserver(shortcutService))


    }

    /**
     * The chosen profile is the first active one, or otherwise the first in the list; only its
     * first rule is used. Example: [A inactive, B active with rules [r]] updates Session with r's
     * unconditional flag and B's capitalized name.
     */
    fun syncCallForwardingState(
        sharedPreferences: SharedPreferences,
        shortcutService: PreferenceStore,
        forceFetch: Boolean
    ) {
        fetchCallForwardingProfiles(sharedPreferences, forceFetch)
            .observe(activity) { profileList ->
                if (profileList != null) {
                    var rule: Rule? = null
                    // the active profile, or the first one if none is active
                    val profile: Profile? = if (profileList.isNotEmpty()) {
                        profileList.firstOrNull { it.active } ?: profileList[0]
                    } else {
                        null
                    }
                    // An empty list, or a chosen profile without rules, leaves Session untouched,
                    // but the shortcuts are still refreshed.
                    if (profile != null && profile.rules.isNotEmpty()) {
                        rule = profile.rules[0]
                    }
                    // The rule is only set when the profile is non-null, so the !! below cannot
                    // throw.
                    if (rule != null) {
                        Session.setProfileActive(
                            rule.isUnconditionalDestinationActive(),
                            profile!!.capitalizedName
                        )
                    }
                }
                // Runs on every emission of the fetch result. Because that LiveData only emits on
                // success, a failed fetch refreshes neither Session nor the shortcuts.
                updateShortcuts(shortcutService)
            }
    }

    fun refreshUserInfo(sipService: NotificationHandler) {
        dataRepository.network.getUserInfo()
            .observe(activity, UserInfoFetcher(sipService))
    }

    /**
     * Stores fetched user info through [UpdateUserInfoTask] and shows the registration
     * notification.
     */
    inner class UserInfoFetcher(private val sipService: NotificationHandler) : Observer<Resource<UserInfo>?> {
        /**
         * Gives code that holds only this fetcher, such as the task launched below, a reference to
         * the enclosing DataHelper.
         */
        val dataHelper get() = this@DataHelper

        override fun onChanged(it: Resource<UserInfo>?) {
                when (it?.status) {
                    Status.SUCCESS -> {
                        // Both the data and Session.sipUser are required. A SUCCESS lacking either
                        // one ends the session instead of storing anything.
                        if (it.data != null && Session.sipUser != null) {
                            GlobalScope.launch {
                                UpdateUserInfoTask(this@UserInfoFetcher, it).run()
                            }
                            // The notification is shown right away, without waiting for the
                            // launched task, and only when both the trunk count and
                            // Session.sipDisplayName are non-null.
                            if (it.data.activeUserExtension.trunkscount != null) {
                                Session.sipDisplayName?.let { extension ->
                                    sipService.showRegistrationNotification(
                                        activity,
                                        extension,
                                        it.data.activeUserExtension.trunkscount
                                    )
                                }
                            }
                        } else {
                            // no user info or no sip user: end the session
                            dataRepository.logoutSession()
                        }
                    }
                    // An ERROR is only logged; unlike a SUCCESS without data, it does not end the
                    // session.
                    Status.ERROR -> {
                        Log.e(
                            "DataHelper",
                            "saveUserInfo --> Error: ${it.message}"
                        )
                    }
                    else -> {}
                }
        }
    }

    /**
     * The preferences and Session are changed only after the server accepts the change. Both keys
     * are written in one apply, and the DND key is the one that updateShortcuts reads. LOADING
     * leaves the result unset.
     */
    fun updateVoipSettings(
        sharedPreferences: SharedPreferences,
        callThroughFlag: Boolean,
        dndFlag: Boolean
    ): MutableLiveData<Boolean> {
        val result = MutableLiveData<Boolean>()
        dataRepository.network.updateVoipSettings(callThroughFlag, dndFlag)
            .observe(activity) {
                when (it?.status) {
                    Status.SUCCESS -> {
                        sharedPreferences.edit()
                            ?.putBoolean(
                                activity.getString(R.string.sharedpreference_gsm_only),
                                callThroughFlag
                            )
                            ?.putBoolean(
                                this.activity.getString(R.string.sharedpreference_dnd_status),
                                dndFlag
                            )
                            ?.apply()

                        Session.callThroughActive = callThroughFlag
                        // setValue is used because LiveData observers are called on the main
                        // thread.
                        result.setValue(true)
                    }
                    Status.ERROR -> {
                        result.setValue(false)
                    }
                    else -> {}
                }
            }
        return result
    }

    /**
     * The observed value is cast to Resource<List<Profile>>. Each inactive profile gets its own
     * shortcut, and active profiles are skipped.
     */
    class ShortcutObserver<T>(private val shortcutService: PreferenceStore) : Observer<T?> {
        override fun onChanged(t: T?) {
            val cfProfiles = t as Resource<List<Profile>>?
            when (cfProfiles?.status) {
                Status.SUCCESS -> {
                    cfProfiles.data?.let {
                        // set shortcuts for every inactive call forwarding profile, in reversed order
                        for (cf in it.reversed()) {
                            // do not care about active profiles
                            if (cf.active) continue
                            // The id is derived from the profile id, so pushing again for the same
                            // profile updates its existing shortcut instead of adding one.
                            val shortcutId = "shortcut_profile_${cf.id}"

                            val shortcutIntent = Intent(
                                shortcutService.context.applicationContext,
                                MainActivity::class.java
                            ).apply {
                                action = Intent.ACTION_VIEW
                                addCategory(Intent.CATEGORY_LAUNCHER)
                                flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                            }

                            shortcutIntent.putExtra("cfSelectedProfileId", cf.id)

                            // The profile with id "1" gets rank 1 and every other profile gets
                            // rank 2. Together with the DND shortcut at rank 0, profile "1" is
                            // listed before the others.
                            var shortcutRank = when (cf.id) {
                                "1" -> 1
                                else -> 2
                            }

                            var shortcutIcon = IconCompat.createWithResource(
                                shortcutService.context.applicationContext, R.drawable.ic_icon_call_forwarding_solid_black
                            )

                            // When a colorIndex is present, the generic call-forwarding icon is
                            // replaced by the icon for that color.
                            cf.colorIndex?.let { colorIndex ->
                                shortcutIcon = IconCompat.createWithResource(
                                    shortcutService.context.applicationContext,
                                    AppUtils.getSelectedProfileColorIconDrawable(colorIndex)
                                )
                            }

                            // The builder checks the label and the intents: an empty label or no intent throws.
                            val shortcutInfo = ShortcutInfoCompat.Builder(shortcutService.context.applicationContext, shortcutId)
                                .setShortLabel(cf.name)
                                .setLongLabel(cf.name)
                                .setIcon(shortcutIcon)
                                .setRank(shortcutRank)
                                .setIntents(arrayOf(shortcutIntent))
                                .build()
                            ShortcutManagerCompat.pushDynamicShortcut(shortcutService.context.applicationContext, shortcutInfo)

                        }
                    }
                }
                Status.ERROR -> {
                    Log.e(
                        "DataHelper",
                        "Error on receive cf profiles from db"
                    )
                }
                else -> {}
            }
        }
    }

    /**
     * A SUCCESS with data posts a new ArrayList holding the same Profile objects. A null data
     * value or an ERROR posts nothing, so the result stays empty.
     */
    class ProfilesObserver<T>(private val result: MutableLiveData<ArrayList<Profile>>) :
        Observer<T?> {
        override fun onChanged(t: T?) {
            val profiles = t as Resource<List<Profile>>?
            when (profiles?.status) {
                Status.SUCCESS -> {
                    profiles.data?.let {

                        // copy the profiles into a new array
                        val profilesToSave = arrayListOf<Profile>()
                        it.forEach { profile ->
                            profilesToSave.add(profile)
                        }
                        result.postValue(profilesToSave)

                    }
                }
                Status.ERROR -> {
                    Log.e(
                        "DataHelper",
                        "Error on receive cf profiles"
                    )
                }
                else -> {}
            }
        }
    }

    /**
     * This is an inner class, so it holds a reference to the enclosing DataHelper; on success
     * [ActivateProfileTask] drops the stored profiles and their update date.
     */
    inner class ActivateProfileObserver<T>(
        val preferences: SharedPreferences,
        val liveData: MutableLiveData<Boolean>
    ) : Observer<T?> {
        /**
         * Gives code that holds only this observer, such as ActivateProfileTask, a reference to
         * the enclosing DataHelper.
         */
        val dataHelper get() = this@DataHelper

        override fun onChanged(t: T?) {
            val profile = t as Resource<Profile>?
            when (profile?.status) {
                Status.SUCCESS -> {
                    // This observer never sets liveData on SUCCESS. The task receives the
                    // observer, and with it preferences and liveData.
                    GlobalScope.launch {
                        ActivateProfileTask(this@ActivateProfileObserver).run()
                    }
                }
                Status.ERROR -> {
                    Log.e(
                        "DataHelper",
                        "Error activating callforwarding profile: ${profile.message}"
                    )
                    // setValue runs on the main thread here because LiveData delivers onChanged
                    // there.
                    liveData.setValue(false)
                }
                else -> {}
            }
        }
    }
}
