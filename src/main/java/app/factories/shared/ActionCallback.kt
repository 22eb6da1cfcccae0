package app.factories.shared

/** Callback for action dismissals. */
interface ActionCallback {
    /**
     * Called when the action is dismissed.
     */
    fun onDismissed()
}
