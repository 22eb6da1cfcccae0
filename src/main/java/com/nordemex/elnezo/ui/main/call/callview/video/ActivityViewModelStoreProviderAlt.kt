/*
 * Returns the activity-scoped ViewModelStore of the given fragment when invoked, failing with
 * IllegalStateException if no activity is attached.
 */
package com.nordemex.elnezo.ui.main.call.callview.video

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProviderAlt(
  private val fragment: Fragment
) : Function0<ViewModelStore> {
  override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
