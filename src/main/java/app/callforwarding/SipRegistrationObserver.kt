/*
 * Reacts to a LiveData value used as a Boolean. On true it refreshes the main activity: silent
 * mode (skipped while call-through is active), shortcuts, surfer mode and the menu.
 */
package app.callforwarding

import androidx.lifecycle.Observer
import app.session.Session
import com.nordemex.elnezo.ui.main.MainActivity
import kotlin.jvm.internal.Ref

class SipRegistrationObserver<T>(
        private val activity: MainActivity,
        private val stateRef: Ref.ObjectRef<*>
) : Observer<T> {
    override fun onChanged(it: T) {
        // False values are ignored. A non-Boolean T throws ClassCastException.
        if (it as Boolean) {
            if (!Session.callThroughActive) {
                // `stateRef.element` is read on each change, so the latest value of the shared
                // reference is applied.
                activity.sipService.setSilentMode(activity, stateRef.element as Boolean)
            }
            activity.dataHelper.updateShortcuts(activity.shortcutService)
            activity.setLinearSurferMode()
            activity.invalidateOptionsMenu()
        }
    }
}
