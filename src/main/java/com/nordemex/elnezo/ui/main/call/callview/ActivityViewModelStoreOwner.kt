/*
 * Lazily yields the ViewModelStore of the fragment's host activity; invoking it before the
 * fragment is attached makes requireActivity throw.
 */
package com.nordemex.elnezo.ui.main.call.callview

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreOwner(val fragment: Fragment) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
