/*
 * Holds a mutable name and number pair for a call, marked Serializable.
 */
package com.nordemex.elnezo.core.datamodel.call

import java.io.Serializable

data class CallInfo(
    var name: String,
    var number: String
): Serializable
