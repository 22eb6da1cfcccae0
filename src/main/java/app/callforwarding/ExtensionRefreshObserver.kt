/*
 * Receives a Boolean refresh result. On true, it syncs call forwarding state and refreshes the DND
 * state. In every case, it re-posts the same Boolean to the given LiveData.
 */
package app.callforwarding

import androidx.lifecycle.Observer

import androidx.lifecycle.MutableLiveData

import com.nordemex.elnezo.ui.main.MainActivity

class ExtensionRefreshObserver(
    private val activity: MainActivity,
    private val observer: MutableLiveData<Boolean>
) : Observer<Any?> {

    override fun onChanged(o: Any?) {
        val success = o as Boolean
        if (success) {
            // update call forwarding state
            activity.dataHelper.syncCallForwardingState(activity.sharedPreferences, activity.shortcutService, true)
            // refresh menu
            activity.refreshDndState()
        }

        observer.postValue(success)
    }
}
