/*
 * A base dialog that checks connectivity on demand instead of listening for broadcasts: isOffline
 * and isConnected ask AppUtils on every call. It reports the state only once per resume, through
 * onOnline or onOffline. onNetworkReady is never called in this class.
 */
package app.network

import android.content.Context
import androidx.fragment.app.DialogFragment
import dagger.android.HasAndroidInjector
import dagger.android.support.AndroidSupportInjection
import app.phonebook.AppUtils

/**
 * A dialog that works offline too and asks isOffline() where it needs the network; subclasses load
 * in onNetworkReady, which GravityDialogFragment calls on every resume. On each resume it is told
 * through onOnline or onOffline whether it is online.
 */
open class OptionalNetworkFragment : DialogFragment() {
    /**
     * The @Inject fields are set from the application's injector when the dialog is attached; under
     * a host application without one (the unit tests' plain Application) they are set by hand.
     */
    override fun onAttach(context: Context) {
        // Injection comes before super.onAttach, so the injected fields are set before any of the
        // superclass's attach code runs.
        if (context.applicationContext is HasAndroidInjector) AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    /** True between onResume and onPause. */
    val isActive: Boolean
        get() = isResumed

    /**
     * No cached flag, so two calls in a row can give different answers if the connection changes
     * between them.
     */
    fun isOffline(): Boolean = !AppUtils.isNetworkAvailable(requireContext())

    fun isConnected(): Boolean = !isOffline()

    open fun onOnline() {}

    open fun onOffline() {}

    open fun onNetworkReady() {}

    override fun onResume() {
        super.onResume()
        // Changes while the dialog is resumed are not reported, and only later isOffline calls see
        // them.
        if (isConnected()) onOnline() else onOffline()
    }
}
