package app.callforwarding

import com.nordemex.elnezo.ui.main.MainActivity

/**
 * Syncs call forwarding only after success, then always passes the result on.
 */
class ExtensionRefreshObserver(
    private val activity: MainActivity,
    private val observer: u.o.p<Boolean>
) : u.o.q {

    override fun a(o: Any?) {
        val success = o as Boolean
        if (success) {
            // update call forwarding state
            activity.dataHelper.syncCallForwardingState(activity.sharedPreferences, activity.shortcutService, true)
            // refresh menu
            activity.refreshDndState()
        }

        observer.l(success)
    }
}
