/*
 * Supplies a fragment's hosting activity ViewModelStore on each invoke; requireActivity throws
 * IllegalStateException while the fragment is detached.
 */
package com.nordemex.elnezo.ui.main.call.callview.video

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(
  private val fragment: Fragment
) : Function0<ViewModelStore> {
  override fun invoke(): ViewModelStore = (fragment.requireActivity()).viewModelStore
}
