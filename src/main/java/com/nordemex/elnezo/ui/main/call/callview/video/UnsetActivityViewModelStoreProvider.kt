package com.nordemex.elnezo.ui.main.call.callview.video

/**
 * A Function0 whose invoke always throws NullPointerException and never returns.
 */
class UnsetActivityViewModelStoreProvider : Function0<Nothing> {
  override fun invoke(): Nothing {
    throw NullPointerException()
  }
}
