package com.nordemex.elnezo.ui.main.call.callview.video

import app.conference.call.ui.CallControlListener

class ShowExtendedControlsReference(
  private val receiver: VideoViewFragment
) {
  /**
   * Returns the receiver's current tabLayoutBehaviorListener each time get is called.
   */
  fun get(): CallControlListener = receiver.tabLayoutBehaviorListener
}
