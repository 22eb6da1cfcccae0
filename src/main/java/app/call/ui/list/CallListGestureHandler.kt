/*
 * Gesture handler for the call list. A tap always toggles the menu, while a swipe toggles it only
 * when that moves toward the swipe's state: up extends and down collapses, judged by the
 * fragment's isExtended flag. Every gesture is reported as consumed.
 */
package app.call.ui.list

import android.content.Context
import app.ui.call.SwipeTouchListener
import com.nordemex.elnezo.ui.main.call.callview.CallListFragment

class CallListGestureHandler(private val fragment: CallListFragment, context: Context) : SwipeTouchListener(context) {

    override fun onSingleTap(): Boolean {
        fragment.toggleMenu()
        return true
    }

    override fun onSwipeDown(): Boolean {
        if (fragment.isExtended) {
            fragment.toggleMenu()
        }

        return true
    }

    override fun onSwipeUp(): Boolean {
        if (!fragment.isExtended) {
            fragment.toggleMenu()
        }

        return true
    }
}
