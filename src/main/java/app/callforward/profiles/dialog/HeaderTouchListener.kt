/*
 * Maps gestures on the dialog header to its height. Swipe up expands, swipe down collapses and a
 * tap toggles either way. The fullHeight checks stop a swipe from toggling back. Every handler
 * returns true to consume the event.
 */
package app.callforward.profiles.dialog

import android.content.Context
import app.ui.call.SwipeTouchListener

class HeaderTouchListener(private val dialogFragment: CallForwardingProfilesDialogFragment, context: Context)
    : SwipeTouchListener(context) {

  override fun onSwipeDown(): Boolean {
    if (dialogFragment.fullHeight) {
      CallForwardingProfilesDialogFragment.toggleDialogHeight(
          dialogFragment)
    }
    return true
  }

  override fun onSwipeUp(): Boolean {
    if (!dialogFragment.fullHeight) {
      CallForwardingProfilesDialogFragment.toggleDialogHeight(
          dialogFragment)
    }
    return true
  }

  override fun onSingleTap(): Boolean {
    CallForwardingProfilesDialogFragment.toggleDialogHeight(dialogFragment)
    return true
  }
}
