/*
 * Finishes the GSM-only reset that DndStatusObserver sends when no SIM is present: on success it
 * caches GSM-only as off and clears the session's call-through flag.
 */
package app.appbar

import androidx.lifecycle.Observer
import app.di.network.Resource
import app.session.Session
import com.nordemex.elnezo.core.network.Status
import mobile.app.sunrise.cloudpbx.R

internal class GsmOnlyResetObserver<T>(private val appbarController: AppbarMenuController) : Observer<T> {
    override fun onChanged(t: T) {
        val result = t as Resource<*>?
        when (result?.status) {
            Status.SUCCESS -> {
                appbarController.sharedPreferences.edit()
                    ?.putBoolean(
                        appbarController.context.getString(R.string.sharedpreference_gsm_only),
                        false
                    )?.apply()
                Session.callThroughActive = false
            }
            // Errors and pending results leave the cached GSM-only value and the call-through flag
            // unchanged.
            null -> {}
            Status.ERROR -> {}
            Status.LOADING -> {}
        }
    }
}
