/*
 * Implements the zero-argument function type so it can act as a view model factory producer;
 * invoking it throws IllegalStateException until the activity is attached to its application.
 */
package com.nordemex.elnezo.ui.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * Supplies the activity's default ViewModel factory when invoked, read each call rather than
 * captured at construction.
 */
class UserModuleViewModelFactoryProducer(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
