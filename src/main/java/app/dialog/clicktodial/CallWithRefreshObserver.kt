/*
 * Reloads the fragment's CallWith list whenever an emitted Resource reports SUCCESS. Loading and
 * error states are ignored.
 */
package app.dialog.clicktodial

import androidx.lifecycle.Observer
import app.di.network.Resource
import com.nordemex.elnezo.core.network.Status
import com.nordemex.elnezo.ui.main.settings.callwith.CallWithFragment

class CallWithRefreshObserver<T>(private val fragment: CallWithFragment) : Observer<T> {

    override fun onChanged(r: T) {
        // The cast assumes every emitted value is a Resource; any other type throws
        // ClassCastException.
        when ((r as Resource<*>).status) {

            // On success, reload the items
            Status.SUCCESS -> {
                fragment.loadCallWiths()
            }
            else -> {}
        }
    }
}
