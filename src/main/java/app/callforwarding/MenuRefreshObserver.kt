package app.callforwarding

import androidx.lifecycle.Observer

import com.nordemex.elnezo.ui.main.MainActivity

/**
 * Ignores its value; any emission refreshes DND state, menu and shortcuts.
 */
class MenuRefreshObserver(private val activity: MainActivity) : Observer<Any?> {
    override fun onChanged(o: Any?) {
        // refresh menu title (DND)
        activity.refreshDndState()

        // refresh menu to indicate active/inactive call state
        activity.invalidateOptionsMenu()

        // refresh shortcuts
        activity.dataHelper.updateShortcuts(activity.shortcutService)
    }
}
