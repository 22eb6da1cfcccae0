package app.network

import androidx.fragment.app.DialogFragment
import app.phonebook.AppUtils

/**
 * A dialog that works offline too and asks isOffline() where it needs the network; subclasses load
 * in onNetworkReady, which GravityDialogFragment calls on every resume.
 */
open class OptionalNetworkFragment : DialogFragment() {

    fun isOffline(): Boolean = !AppUtils.isNetworkAvailable(requireContext())

    open fun onNetworkReady() {}
}
