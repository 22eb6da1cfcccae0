package app.factories.shared

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import app.call.service.CallController
import app.connection.NfonConnectionRegistry
import app.datasource.ElnezoRepository
import app.di.preferences.AccountStore
import app.sip.base.NotificationHandler
import com.nordemex.elnezo.core.datamodel.call.CallInfo
import com.nordemex.elnezo.core.datamodel.extension.VoicecontrolExtension
import com.nordemex.elnezo.ui.shared.SubFragment
import java.io.Serializable
import javax.inject.Inject
import mobile.app.sunrise.cloudpbx.R

/**
 * Base fragment for extension-related screens.
 *
 * Responsibilities:
 * - Injects core dependencies: [NotificationHandler], [CallController],
 *   [AccountStore], [NfonConnectionRegistry], [ElnezoRepository], [app.ui.call.CallController]
 * - Network-ready lifecycle hook via [onNetworkReady]
 * - Navigation helper for showing detail fragments
 *
 * @param activateBackButton controls whether the toolbar back button is visible
 */
abstract class BaseExtensionFragment(activateBackButton: Boolean = true) : SubFragment(activateBackButton) {
    @Inject
    lateinit var sipService: NotificationHandler

    @Inject
    lateinit var callService: CallController

    @Inject
    lateinit var accountManager: AccountStore

    @Inject
    lateinit var contactRepository: NfonConnectionRegistry

    @Inject
    lateinit var dataRepository: ElnezoRepository

    @Inject
    lateinit var callHelper: app.ui.call.CallController

    // Additional observer for accessing the list of extensions
    lateinit var voicecontrolExtensionListObserver: Observer<ArrayList<VoicecontrolExtension>>
    lateinit var extensionListener: ExtensionListener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The cast throws for hosts that don't implement the interface, leaving the property
            // uninitialized; onDestroy checks for that before reading it.
            extensionListener = context as ExtensionListener
        } catch (e: ClassCastException) {
            // the host activity does not implement ExtensionListener; ignored
        }
    }

    /**
     * Places an outgoing call via the calling activity.
     *
     * @param callInfo call details (number, SIP ID, etc.)
     * @param extensionName optional extension name; not used here
     */
    fun placeCall(callInfo: CallInfo, extensionName: String? = null) {
        // extensionName is ignored; only callInfo reaches the helper.
        callHelper.startCall(this, callInfo, null)
    }

    /**
     * The receiving fragment reads the item back from its arguments under the key "Item".
     */
    protected fun showDetailsFragment(fragment: Fragment, item: Serializable) {
        val args = Bundle().apply {
            putSerializable("Item", item)
        }
        fragment.arguments = args

        // Without an attached activity nothing is shown and the arguments set above go unused.
        activity?.apply {
            val fragmentTransaction = supportFragmentManager?.beginTransaction()
            if (fragmentTransaction != null) {
                // Uses add, not replace, so the previous screen stays underneath and the details
                // fragment is stacked on top.
                fragmentTransaction.add(
                    R.id.activity_main_content,
                    fragment,
                    "Details"
                )
                // Back pops this transaction, removing the details fragment and revealing the
                // screen below.
                fragmentTransaction.addToBackStack(fragment::class.java.canonicalName)

                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                fragmentTransaction.commit()
            }
        }
    }

    /**
     * Skips the cleanup when extensionListener was never initialized; see onAttach.
     */
    override fun onDestroy() {
        // Remove this fragment's observers from the extension list if the list has any observers
        if (::extensionListener.isInitialized && extensionListener.getVoicecontrolExtensions().hasObservers()) {
            // Removes only observers registered with this fragment as lifecycle owner.
            extensionListener.getVoicecontrolExtensions().removeObservers(this)
        }
        super.onDestroy()
    }

    override fun onNetworkReady() {
        // Override in child fragments to react to network state
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so subclasses must tolerate repeated calls.
        onNetworkReady()
    }
}
