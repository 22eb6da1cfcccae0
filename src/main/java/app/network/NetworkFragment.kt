/*
 * Tracks the online state for a fragment in two ways: a fresh AppUtils check on each resume, and
 * NetworkReceiver broadcasts while the fragment is resumed. Both paths go through
 * onNetworkChanged, which updates the offline flag before calling the subclass hooks, so a hook
 * that reads isOffline() sees the new state. Registration is tied to onResume and onPause, so a
 * paused fragment misses changes and catches up on its next resume.
 */
package app.network

import android.content.Context
import androidx.fragment.app.Fragment
import dagger.android.HasAndroidInjector
import dagger.android.support.AndroidSupportInjection
import app.phonebook.AppUtils

/**
 * A screen that follows the connection while it is resumed: onOnline or onOffline on resume and on
 * each change, and onNetworkReady whenever it is resumed or comes back online.
 */
open class NetworkFragment : Fragment() {

    /** True between onResume and onPause. */
    var active: Boolean = false

    /**
     * Set only by onNetworkChanged, and false until the first resume.
     */
    private var offline: Boolean = false

    val networkActivity: NetworkActivity
        get() = requireActivity() as NetworkActivity

    private val networkReceiver = NetworkReceiver { online -> onNetworkChanged(online) }

    /**
     * The @Inject fields are set from the application's injector when the screen is attached; under
     * a host application without one (the unit tests' plain Application) they are set by hand.
     */
    override fun onAttach(context: Context) {
        if (context.applicationContext is HasAndroidInjector) AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    fun isOffline(): Boolean = offline

    open fun onOnline() {}

    open fun onOffline() {}

    open fun onNetworkReady() {}

    /**
     * Lets a subclass force a recheck outside resume and broadcasts, and the hooks run as well.
     */
    fun refreshNetworkState() = onNetworkChanged(AppUtils.isNetworkAvailable(requireContext()))

    override fun onResume() {
        super.onResume()
        active = true
        // Registered before the check, so a change right after the check still arrives.
        networkReceiver.register(requireContext())
        // Every resume reports the current state even if it did not change, so onNetworkReady runs
        // on each resume while online.
        onNetworkChanged(AppUtils.isNetworkAvailable(requireContext()))
    }

    override fun onPause() {
        super.onPause()
        active = false
        // Unregisters in the matching lifecycle step, so each resume adds exactly one
        // registration.
        requireContext().unregisterReceiver(networkReceiver)
    }

    private fun onNetworkChanged(online: Boolean) {
        // Repeated broadcasts of the same state call the hooks again, since no earlier value is
        // compared.
        offline = !online
        // When online, onOnline always runs before onNetworkReady; when offline, only onOffline
        // runs.
        if (online) {
            onOnline()
            onNetworkReady()
        } else {
            onOffline()
        }
    }
}
