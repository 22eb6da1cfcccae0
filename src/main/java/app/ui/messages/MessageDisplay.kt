/*
 * Shows user messages as alert dialogs, snackbars and toasts from one context. It keeps the last
 * dialog, snackbar and toast it made, so a new snackbar or toast first dismisses or cancels the
 * previous one. A snackbar with the same text as the one still visible is not shown again. Dialog
 * contents come from a DialogOptions, and each blank field is left off the dialog.
 */
package app.ui.messages

import android.content.Context
import android.content.DialogInterface
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.ui.call.SnackbarCallback
import com.google.android.material.snackbar.Snackbar
import mobile.app.sunrise.cloudpbx.R

class MessageDisplay(private val context: Context) {

    /**
     * Holds the most recently created dialog rather than a builder, so callers can reach or
     * dismiss it.
     */
    var dialogBuilder: AlertDialog? = null
    private var toast: Toast? = null
    var snackbar: Snackbar? = null
    /**
     * Text of the last snackbar made; together with snackbar it lets showSnackbar skip repeats.
     */
    var lastMessage: String = ""

    /**
     * dialogContext supplies the window the dialog attaches to, while the builder applies
     * AlertDialogTheme.
     */
    fun showDialog(dialogOptions: DialogOptions, dialogContext: Context) {

        val builder = AlertDialog.Builder(dialogContext, R.style.AlertDialogTheme)

        if (dialogOptions.title.isNotBlank()) {
            builder.setTitle(dialogOptions.title)
        }
        if (dialogOptions.message.isNotBlank()) {
            builder.setMessage(dialogOptions.message)
        }
        if (dialogOptions.positiveText.isNotBlank()) {
            // A button with text but no listener gets a listener that does nothing, so it still
            // appears and just closes the dialog.
            builder.setPositiveButton(dialogOptions.positiveText, dialogOptions.positiveListener ?: NoOpPositiveClickListener)
        }
        if (dialogOptions.negativeText.isNotBlank()) {
            builder.setNegativeButton(dialogOptions.negativeText, dialogOptions.negativeListener ?: NoOpNegativeClickListener)
        }
        if (dialogOptions.neutralText.isNotBlank()) {
            builder.setNeutralButton(dialogOptions.neutralText, dialogOptions.neutralListener ?: NoOpNeutralClickListener)
        }
        // The single-choice list is added only when itemsListener is set, so items without a
        // listener are never shown.
        if (dialogOptions.itemsListener != null) {
            builder.setSingleChoiceItems(dialogOptions.items, dialogOptions.checkedItem, dialogOptions.itemsListener)
        }

        dialogBuilder = builder.create()

        dialogBuilder?.show()
    }

    private object NoOpPositiveClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
        }
    }

    private object NoOpNegativeClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
        }
    }

    private object NoOpNeutralClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
        }
    }

    fun showSnackbar(message: String, view: View, actionClickListener: View.OnClickListener?, callback: SnackbarCallback?, action: String?, duration: Int) {
        // A repeat of the visible message is ignored, but the same text is shown again once the
        // earlier snackbar has gone.
        if (lastMessage == message && snackbar?.isShown == true) {
            return
        }

        // Dismissing first keeps at most one snackbar from this instance on screen.
        snackbar?.dismiss()

        val snackbar: Snackbar = Snackbar.make(view, message, duration)
        val color = context.resources.getColor(R.color.actionColorSnackbar, context.theme)
        snackbar.setActionTextColor(color)
        this.snackbar = snackbar
        lastMessage = message

        val textViewSnackbar: TextView = snackbar.view.findViewById(R.id.snackbar_text)
        textViewSnackbar.setTextColor(context.resources.getColor(R.color.colorWhite, context.theme))
        textViewSnackbar.maxLines = 5

        // The action button needs both a label and a listener; if either is missing the snackbar
        // has no action.
        if (actionClickListener != null && action != null) {
            snackbar.setAction(action, actionClickListener)
        }

        if (callback != null) {
            snackbar.addCallback(callback)
        }

        // Floating action buttons are looked up in the whole window, not just under view.
        val rootView = view.rootView
        val fabExtended = rootView.findViewById<View>(R.id.fab_extended)
        val fabBottomAppbar = rootView.findViewById<View>(R.id.fab_bottom_appbar)
        if ((fabExtended != null && fabExtended.visibility == View.VISIBLE) || (fabBottomAppbar != null && fabBottomAppbar.visibility == View.VISIBLE)) {
            // The cast assumes the snackbar sits in a CoordinatorLayout. Anchoring places it above
            // the visible floating button, and the extended one takes precedence when both are
            // visible.
            val layoutParams = snackbar.view.layoutParams as CoordinatorLayout.LayoutParams
            layoutParams.anchorId = if (fabExtended != null && fabExtended.visibility == View.VISIBLE) R.id.snackbar_extfab_anchor_view else R.id.snackbar_fab_anchor_view
            layoutParams.anchorGravity = Gravity.TOP
            layoutParams.gravity = Gravity.TOP
            snackbar.view.layoutParams = layoutParams
        }

        snackbar.show()
    }

    fun showToast(toastMessage: String) {
        // Cancelling the earlier toast makes rapid calls replace the message instead of queueing
        // several.
        toast?.cancel()

        toast = Toast.makeText(context, toastMessage, Toast.LENGTH_LONG)
        toast?.show()
    }
}
