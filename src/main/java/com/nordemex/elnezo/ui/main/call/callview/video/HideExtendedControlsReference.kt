package com.nordemex.elnezo.ui.main.call.callview.video

import app.conference.call.ui.CallControlListener

class HideExtendedControlsReference(
  private val receiver: VideoViewFragment
) {
  /**
   * Reads the receiver's tabLayoutBehaviorListener anew on each get call.
   */
  fun get(): CallControlListener = receiver.tabLayoutBehaviorListener
}
