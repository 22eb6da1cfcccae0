/*
 * Provides a no-argument function object whose invocation always throws NullPointerException.
 */
package com.nordemex.elnezo.ui.main.call.callview

class ActivityViewModelStoreFallback protected constructor() :
    () -> Any {
    override fun invoke(): Any {
        throw NullPointerException()
    }
}
