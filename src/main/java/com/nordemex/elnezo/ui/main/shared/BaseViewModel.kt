package com.nordemex.elnezo.ui.main.shared

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import u.o.y_2

/** The primary model for a coroutine based view model. */
abstract class BaseViewModel : y_2() {
    /**
     * Work launched here runs off the main thread; the Job lets all children be cancelled
     * together.
     */
    val scope = CoroutineScope(Job() + Dispatchers.Default)
}
