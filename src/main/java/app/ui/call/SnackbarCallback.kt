package app.ui.call

import com.google.android.material.snackbar.Snackbar

abstract class SnackbarCallback : Snackbar.Callback() {
    /**
     * True once the current showing's dismissal is handled; it is reset on each onShown.
     */
    var shown = false

    final override fun onShown(transientBottomBar: Snackbar?) {
        // Snackbar is shown again, so its next dismissal gets handled
        shown = false
    }

    final override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
        // Dismissal was already handled. No need to do anything.
        if (shown) return

        // Snackbar is dismissed. Handle it.
        shown = true
        onSnackbarEvent(transientBottomBar, event)
    }

    open fun onSnackbarEvent(transientBottomBar: Snackbar?, event: Int) {}
}
