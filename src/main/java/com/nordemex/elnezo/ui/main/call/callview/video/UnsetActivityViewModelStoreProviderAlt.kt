package com.nordemex.elnezo.ui.main.call.callview.video

/**
 * A Function0 whose invoke never returns and always throws NullPointerException.
 */
class UnsetActivityViewModelStoreProviderAlt : Function0<Nothing> {
  override fun invoke(): Nothing {
    throw NullPointerException()
  }
}
