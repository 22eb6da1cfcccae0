/*
 * Gives a fragment its host activity's ViewModelStore, so view models obtained through it are
 * scoped to the activity.
 */
package com.nordemex.elnezo.ui.main.call.callview

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityStoreProducer(private val fragment: Fragment) : () -> ViewModelStore {
    override operator fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
