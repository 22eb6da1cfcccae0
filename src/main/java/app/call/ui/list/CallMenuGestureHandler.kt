/*
 * Gesture handler for the call fragment menu. Swipe down shows the extended menu, swipe up shows
 * the base menu, and a tap picks one by the extended menu view's current visibility. Every gesture
 * is reported as consumed.
 */
package app.call.ui.list

import android.content.Context
import android.view.View
import app.ui.call.SwipeTouchListener
import com.nordemex.elnezo.ui.main.call.callview.CallFragment
import mobile.app.sunrise.cloudpbx.R

class CallMenuGestureHandler(private val fragment: CallFragment, context: Context) : SwipeTouchListener(context) {

    override fun onSingleTap(): Boolean {
        // requireView throws if the fragment has no view, so taps must only arrive while the view
        // exists.
        val menu = fragment.requireView().findViewById<View>(R.id.fragment_call_menu_extended)

        if (menu.visibility != View.VISIBLE) {
            fragment.showBaseMenu()
        } else {
            fragment.showExtendedMenu()
        }

        return true
    }

    override fun onSwipeDown(): Boolean {
        fragment.showExtendedMenu()
        return true
    }

    override fun onSwipeUp(): Boolean {
        fragment.showBaseMenu()
        return true
    }
}
