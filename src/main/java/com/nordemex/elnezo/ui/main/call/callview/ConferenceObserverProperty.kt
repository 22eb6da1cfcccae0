package com.nordemex.elnezo.ui.main.call.callview

// The observer is never assigned, so reading it always fails like an uninitialized lateinit property.
val CallListFragment.conferenceIsInitializedObserver: Any
    get() = throw UninitializedPropertyAccessException(
        "lateinit property conferenceIsInitializedObserver has not been initialized"
    )
