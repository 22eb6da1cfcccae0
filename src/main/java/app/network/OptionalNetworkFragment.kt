package app.network

import androidx.fragment.app.DialogFragment
import app.phonebook.AppUtils

/**
 * A dialog that works offline too and asks isOffline() where it needs the network; subclasses load
 * in onNetworkReady, which GravityDialogFragment calls on every resume. On each resume it is told
 * through onOnline or onOffline whether it is online.
 */
open class OptionalNetworkFragment : DialogFragment() {

    /** True between onResume and onPause. */
    val isActive: Boolean
        get() = isResumed

    fun isOffline(): Boolean = !AppUtils.isNetworkAvailable(requireContext())

    fun isConnected(): Boolean = !isOffline()

    open fun onOnline() {}

    open fun onOffline() {}

    open fun onNetworkReady() {}

    override fun onResume() {
        super.onResume()
        if (isConnected()) onOnline() else onOffline()
    }
}
