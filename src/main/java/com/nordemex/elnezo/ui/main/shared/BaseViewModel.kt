package com.nordemex.elnezo.ui.main.shared

import androidx.lifecycle.ViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

/** The primary model for a coroutine based view model. */
abstract class BaseViewModel : ViewModel() {
    /**
     * Work launched here runs off the main thread; the Job lets all children be cancelled
     * together.
     */
    val scope = CoroutineScope(Job() + Dispatchers.Default)
}
