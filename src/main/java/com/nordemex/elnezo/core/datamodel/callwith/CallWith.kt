/*
 * Serializable call option entry. Equality and hashing compare all six fields, including editable
 * and enabled.
 */
package com.nordemex.elnezo.core.datamodel.callwith

import java.io.Serializable

data class CallWith(
        val id: Int,
        val type: String,
        val name: String,
        val number: String,
        val editable: Boolean,
        val enabled: Boolean
): Serializable
