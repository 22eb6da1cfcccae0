/*
 * Fragment base that sends dialogs, snackbars and toasts to an injected MessageDisplay and clears
 * its short-lived UI as the lifecycle moves on. Dialog and toast requests need an attached
 * context, and are dropped when there is none. Pausing marks the fragment inactive, clears the
 * stored last message and dismisses any open snackbar. Destroying cancels and releases the held
 * dialog.
 */
package app.ui.call

import android.content.SharedPreferences
import android.view.View
import app.factories.shared.ClickHandlerSetter
import app.network.NetworkFragment
import app.ui.messages.DialogOptions
import app.ui.messages.MessageDisplay
import com.google.android.material.snackbar.Snackbar
import javax.inject.Inject

open class BaseMessageFragment : NetworkFragment() {
    @Inject
    lateinit var messageService: MessageDisplay

    // Its JVM getter is renamed so that subclasses can implement OfflineBannerHost.getSharedPreferences().
    @Inject
    @get:JvmName("getMessagePreferences")
    lateinit var sharedPreferences: SharedPreferences

    var configHolder: ClickHandlerSetter? = null

    fun showDialog(dialogOptions: DialogOptions) {
        context?.let { messageService.showDialog(dialogOptions, it) }
    }

    fun showSnackbar(
        message: String,
        actionLabel: String,
        view: View,
        actionLabelClickListener: View.OnClickListener?,
        snackbarCallback: SnackbarCallback?,
        snackbarDuration: Int = Snackbar.LENGTH_LONG
    ) {
        messageService.showSnackbar(
            message = message,
            view = view,
            actionClickListener = actionLabelClickListener,
            callback = snackbarCallback,
            action = actionLabel,
            duration = snackbarDuration
        )
    }

    fun showToast(stringResourceId: Int) {
        // When the fragment is detached, context is null, so the whole chain yields null and no
        // toast is shown instead of an exception being thrown.
        context?.getString(stringResourceId)?.let { messageService.showToast(toastMessage = it) }
    }

    override fun onPause() {
        super.onPause()
        this.active = false
        messageService.apply {
            lastMessage = ""
            snackbar?.dismiss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        messageService.apply {
            // Cancelling and then nulling the builder leaves the display holding no dialog tied to
            // this destroyed fragment.
            dialogBuilder?.let {
                it.cancel()
                dialogBuilder = null
            }
        }
    }
}
