/*
 * Function object that ViewModelLazy in MainActivity calls on first access to place the
 * AppBarViewModel in the activity's store.
 */
package com.nordemex.elnezo.ui.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * Returns the activity's ViewModelStore, so view models share the activity's lifetime and survive
 * configuration changes.
 */
class AppBarViewModelStoreProducer(private val activity: ComponentActivity) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
