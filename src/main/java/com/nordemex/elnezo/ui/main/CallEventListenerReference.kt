/*
 * Bound mutable property reference to a MainActivity's callEventListener; get() reads it from the
 * receiver activity given at construction.
 */
package com.nordemex.elnezo.ui.main

import kotlin.jvm.internal.MutablePropertyReference0Impl

class CallEventListenerReference(activity: MainActivity) : MutablePropertyReference0Impl(
    activity,
    MainActivity::class.java,
    "callEventListener",
    "getCallEventListener()Lcom/nordemex/elnezo/core/network/SSEListener;",
    0
) {
    override fun get() = (receiver as MainActivity).callEventListener
}
