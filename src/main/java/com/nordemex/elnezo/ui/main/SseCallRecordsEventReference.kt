/*
 * Bound mutable property reference to a MainActivity's sseCallRecordsEvent, typed as Object; get()
 * reads it from the receiver activity.
 */
package com.nordemex.elnezo.ui.main

import kotlin.jvm.internal.MutablePropertyReference0Impl

class SseCallRecordsEventReference(activity: MainActivity) : MutablePropertyReference0Impl(
    activity,
    MainActivity::class.java,
    "sseCallRecordsEvent",
    "getSseCallRecordsEvent()Ljava/lang/Object;",
    0
) {
    override fun get() = (receiver as MainActivity).sseCallRecordsEvent
}
