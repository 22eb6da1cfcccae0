/*
 * Configures the app bar's call-forward and do-not-disturb items and keeps them in step with
 * shared preferences and server settings. updateMenu sets visibility, enabled state and tints from
 * cached preference values, then starts asynchronous loads: call-forward profiles through
 * DataHelper, and VoIP settings through DndStatusObserver, whose results write preferences and
 * retint icons. onDndItemClicked flips the cached DND flag and updates the icon and silent mode at
 * once, then pushes the value to the server with retries. The context is cast to FragmentActivity
 * as lifecycle owner and to BaseCallActivityHelper for the profile load, so it must be both.
 */
package app.appbar

import android.content.Context
import android.content.SharedPreferences
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Build
import android.view.Menu
import android.view.MenuItem
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import app.phonebook.AppUtils
import app.datasource.ElnezoRepository
import app.session.Session
import app.ui.call.BaseMessageFragment
import app.callforwarding.DataHelper
import app.factories.shared.BaseCallActivityHelper
import app.sip.base.NotificationHandler
import com.nordemex.elnezo.core.datamodel.callforward.Profile
import com.nordemex.elnezo.core.network.Status
import com.nordemex.elnezo.core.service.TelephonyService
import com.nordemex.elnezo.ui.main.shared.setSafeOnMenuItemClickListener
import mobile.app.sunrise.cloudpbx.R

/**
 * Its context, preferences, repository and notification handler are public so that the observer
 * classes in this package can read and write through them.
 */
internal class AppbarMenuController(
    val context: Context,
    fragment: BaseMessageFragment,
    val sharedPreferences: SharedPreferences,
    val dataRepository: ElnezoRepository,
    val sipCommand: NotificationHandler
) {

    /**
     * Read by DndStatusObserver to decide whether a SIM is present.
     */
    val telephonyService: TelephonyService = TelephonyService.getInstance(context)

    /**
     * Recreated on every profile load; it holds no value until loadCallForwardProfile first runs.
     */
    private lateinit var dataHelper: DataHelper


    fun updateMenu(menu: Menu, appbarActionsListener: AppbarActionsListener) {
        var mCallForwardingItem: MenuItem? = menu.findItem(R.id.action_callforward)
        // Applies the last cached profile colour at once, so the icon has a colour before the
        // network load finishes; with nothing cached the default icon stays.
        if (sharedPreferences.contains(context.getString(R.string.sharedpreference_cf_status))) {
            mCallForwardingItem?.let {
                tintCallForwardIcon(it, sharedPreferences.getInt(context.getString(R.string.sharedpreference_cf_status), 0))
            }
        } // TODO: else statement where callforwarding status is retrieved?
        mCallForwardingItem = menu.findItem(R.id.action_callforward)
        // Throws if the menu has no call-forward item; this item is always shown, while only the
        // DND item's visibility depends on the phone module.
        mCallForwardingItem!!.isVisible = true
        val isOfflineMode = !AppUtils.isNetworkAvailable(context)
        val isUserInfoPresent = Session.hasUserInfo()
        // With the phone module, both items are disabled and drawn at half alpha (128 of 255) when
        // offline or without user info, and the profile load runs only when neither applies;
        // without the module DND is hidden and the profile load runs whatever the network state.
        if (Session.hasPhoneModule()) {
            if (isOfflineMode || !isUserInfoPresent) {
                // Disable buttons if offline mode is active or user info is not available
                mCallForwardingItem?.isEnabled = false
                mCallForwardingItem?.icon?.alpha = 128
                val dndItem = menu.findItem(R.id.action_activate_dnd)
                dndItem?.isEnabled = false
                dndItem?.icon?.alpha = 128
            } else {
                mCallForwardingItem?.isEnabled = true
                mCallForwardingItem?.icon?.alpha = 255
                val dndItem = menu.findItem(R.id.action_activate_dnd)
                dndItem?.isEnabled = true
                dndItem?.icon?.alpha = 255
                loadCallForwardProfile(menu.findItem(R.id.action_callforward))
            }
        } else {
            val dndMenuItem = menu.findItem(R.id.action_activate_dnd)
            dndMenuItem?.isVisible = false
            loadCallForwardProfile(menu.findItem(R.id.action_callforward))
        }



        // The server is queried only while no DND value is cached; DndStatusObserver writes that
        // key on both success and error, so later calls use the cache. A cached true turns the
        // icon red, while a cached false leaves the icon as it is.
        if (Session.hasPhoneModule() && Session.hasUserInfo()
            && AppUtils.isNetworkAvailable(context) &&
            !sharedPreferences.contains(context.getString(R.string.sharedpreference_dnd_status))
        ) {
            dataRepository.network.getVoipSettings()
                .observe(context as FragmentActivity, DndStatusObserver(this, menu, appbarActionsListener))
        } else if (sharedPreferences.getBoolean(context.getString(R.string.sharedpreference_dnd_status), false)) {
            tintDndIcon(menu.findItem(R.id.action_activate_dnd), true)
        }

        mCallForwardingItem = menu.findItem(R.id.action_callforward)
        // Call-forward clicks are handed to the listener.
        mCallForwardingItem!!.setSafeOnMenuItemClickListener { appbarActionsListener.onCallForwardChanged() }
    }

    /**
     * Picks the first active profile, or the first profile when none is active; a null or empty
     * list changes nothing. The chosen profile's colorIndex, with null read as 0, is cached under
     * the call-forward status key and used for the tint, so the next updateMenu can show it
     * straight away.
     */
    private fun loadCallForwardProfile(item: MenuItem?) {
        dataHelper = DataHelper(context as BaseCallActivityHelper, dataRepository)
        dataHelper.fetchCallForwardingProfiles(sharedPreferences, false).observe(
            (context as FragmentActivity?)!!,
            object : Observer<ArrayList<Profile>?> {
                override fun onChanged(result: ArrayList<Profile>?) {
                    result?.let { profiles ->
                        var currentProfile: Profile? = null
                        for (profile in profiles) {
                            if (profile.active) {
                                currentProfile = profile
                                break
                            }
                        }
                        if (currentProfile == null) {
                            if (!profiles.isEmpty()) {
                                currentProfile = profiles[0]
                            }
                        }
                        currentProfile?.let { profile ->
                            item?.let { mItem ->
                                sharedPreferences.edit()?.putInt(
                                    context.getString(R.string.sharedpreference_cf_status),
                                    profile.colorIndex ?: 0
                                )?.apply()
                                tintCallForwardIcon(mItem, profile.colorIndex ?: 0)
                            }
                        }
                    }
                }
            })
    }

    /**
     * Flips the cached DND flag, e.g. a cached true becomes false, and updates the listener, icon
     * and local silent mode before the server answers; the server update then starts with a retry
     * count of 0. Items with any other id are ignored.
     */
    fun onDndItemClicked(item: MenuItem, appbarActionsListener: AppbarActionsListener) {
        if (item.itemId == R.id.action_activate_dnd) {
            val dndStatus: Boolean
            if (sharedPreferences.getBoolean(context.getString(R.string.sharedpreference_dnd_status), false)) {
                dndStatus = false
                sharedPreferences.edit()?.putBoolean(context.getString(R.string.sharedpreference_dnd_status), false)?.apply()
            } else {
                dndStatus =true
                sharedPreferences.edit()?.putBoolean(context.getString(R.string.sharedpreference_dnd_status), true)?.apply()
            }
            appbarActionsListener.refreshDndState()
            appbarActionsListener.refreshMenuIcons()
            tintDndIcon(item, dndStatus)
            // Local silent mode is changed only while call-through, which mirrors the server's
            // GSM-only flag, is off.
            if (!Session.callThroughActive) {
                sipCommand.setSilentMode(context, dndStatus)
            }
            observeDndSettings(item, dndStatus, appbarActionsListener, 0)
        }
    }

    /**
     * Sends the DND value with the current call-through flag as gsm_only and reacts only to
     * errors. Each error starts a fresh request with repeatCount one higher while the count is at
     * most 2, so counts 0, 1 and 2 retry and at most four requests are made; the cached flag is
     * not changed back after the last error.
     */
    private fun observeDndSettings(
        menuItem: MenuItem,
        dnd: Boolean,
        listener: AppbarActionsListener,
        repeatCount: Int
    ) {
        dataRepository.updateVoipSettings(gsm_only = Session.callThroughActive, dnd = dnd).observe(
            (context as FragmentActivity?)!!,
            { result ->
                when (result?.status) {
                    Status.LOADING -> {
                    }
                    Status.ERROR -> if (repeatCount <= 2) {
                        observeDndSettings(menuItem, dnd, listener, repeatCount + 1)
                    }
                    Status.SUCCESS -> {
                    }
                    null -> {
                    }
                }
            })
    }

    /**
     * Red marks DND as on and the normal menu colour marks it as off; mutate() keeps the tint from
     * spreading to other users of the same drawable, and an item without an icon is skipped.
     */
    fun tintDndIcon(item: MenuItem, dndStatus: Boolean) {
        val icon = item.icon
        if (icon != null) {
            icon.mutate()
            if (dndStatus) {
                icon.setTint(context.resources.getColor(R.color.colorRed, context.theme))
            } else {
                icon.setTint(context.resources.getColor(R.color.menuIconColor, context.theme))
            }
        }
    }

    /**
     * Loads a fresh copy of the call-forward drawable and colours it with the profile colour for
     * colorIndex using SRC_IN, which keeps the icon's shape and replaces its colour. Android Q and
     * later take a BlendModeColorFilter, earlier versions the PorterDuff equivalent.
     */
    private fun tintCallForwardIcon(item: MenuItem, colorIndex: Int) {
        val inactiveTextColor = context.resources.getColor(AppUtils.getProfileColorRes(colorIndex), null)
        val drawable = ResourcesCompat.getDrawable(
            context.resources, R.drawable.ic_icon_call_forwarding_solid_white_small, null
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (drawable != null) {
                drawable.colorFilter = BlendModeColorFilter(inactiveTextColor, BlendMode.SRC_IN)
            }
        } else {
            drawable?.colorFilter = PorterDuffColorFilter(inactiveTextColor, PorterDuff.Mode.SRC_IN)
        }
        // The item's icon is replaced, so alpha set earlier on the old icon does not carry over.
        item.icon = drawable
    }

    companion object
}
