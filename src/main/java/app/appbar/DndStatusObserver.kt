/*
 * Handles the VoIP settings result that updateMenu requests while no DND value is cached. On
 * success it syncs the GSM-only flag with the device, caches the server's DND value, turns on the
 * red icon and silent mode when DND is on, and notifies the listener; on error it caches DND as
 * off and clears silent mode.
 */
package app.appbar

import android.view.Menu
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import app.di.network.Resource
import app.session.Session
import com.nordemex.elnezo.core.datamodel.userinfo.settings.PhoneVoipSettings
import com.nordemex.elnezo.core.network.Status
import mobile.app.sunrise.cloudpbx.R

/**
 * Generic over T only to match the observed LiveData; each value is cast to a Resource.
 */
internal class DndStatusObserver<T>(private val menuController: AppbarMenuController, private val menu: Menu,
    private val listener: AppbarActionsListener
) : Observer<T> {
    override fun onChanged(t: T) {
        // A value that is neither a Resource nor null throws a ClassCastException here.
        val result = t as Resource<*>?
        when (result?.status) {
            Status.SUCCESS -> {
                // Throws if a successful result carries no data or no gsmOnly value.
                val gsmOnly = (result?.data as PhoneVoipSettings?)?.gsmOnly!!
                val dnd = (result?.data as PhoneVoipSettings).dnd
                // With a SIM the server's GSM-only setting is adopted; otherwise a GSM-only
                // setting is reset on the server, keeping the same DND value.
                if (menuController.telephonyService.isSimAvailable()) {
                    menuController.sharedPreferences.edit()
                        ?.putBoolean(
                            menuController.context.getString(R.string.sharedpreference_gsm_only),
                            gsmOnly
                        )?.apply()
                    Session.callThroughActive = gsmOnly
                } else {
                    if (gsmOnly) {
                        menuController.dataRepository.updateVoipSettings(false, dnd).observe(
                            menuController.context as FragmentActivity, GsmOnlyResetObserver(
                            menuController)
                        )
                    }
                }
                // Caching the value stops updateMenu from querying the server again.
                menuController.sharedPreferences.edit()
                    ?.putBoolean(
                        menuController.context.getString(R.string.sharedpreference_dnd_status),
                        (result?.data as PhoneVoipSettings).dnd
                    )?.apply()
                // Only an active DND changes the icon and silent mode; false leaves both as they
                // were.
                if ((result?.data as PhoneVoipSettings).dnd) {
                    menuController.tintDndIcon(menu.findItem(R.id.action_activate_dnd), dnd)
                    if (!Session.callThroughActive) {
                        menuController.sipCommand.setSilentMode(
                            menuController.context, (result?.data as PhoneVoipSettings).dnd
                        )
                    }
                }
                listener.refreshDndState()
            }
            // Caching false also marks the DND state as known, so later updateMenu calls skip the
            // server; the icon and listener are left unchanged.
            Status.ERROR -> {
                menuController.sharedPreferences.edit()
                    ?.putBoolean(
                        menuController.context.getString(R.string.sharedpreference_dnd_status),
                        false
                    )?.apply()
                if (!Session.callThroughActive) {
                    menuController.sipCommand.setSilentMode(menuController.context, false)
                }
            }
            Status.LOADING -> {}
            else -> {}
        }
    }
}
