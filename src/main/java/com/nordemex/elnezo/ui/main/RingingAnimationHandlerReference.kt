/*
 * Bound mutable property reference to a MainActivity's ringingAnimationHandler, typed as Object;
 * get() reads it from the receiver activity.
 */
package com.nordemex.elnezo.ui.main

import kotlin.jvm.internal.MutablePropertyReference0Impl

class RingingAnimationHandlerReference(activity: MainActivity) : MutablePropertyReference0Impl(
    activity,
    MainActivity::class.java,
    "ringingAnimationHandler",
    "getRingingAnimationHandler()Ljava/lang/Object;",
    0
) {
    override fun get() = (receiver as MainActivity).ringingAnimationHandler
}
