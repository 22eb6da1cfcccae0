/*
 * Holds one function key entry in its raw shape, with upper-case field names; FunctionKeysResponse
 * maps each entry into a FunctionKey.
 */
package com.nordemex.elnezo.core.network.response

/**
 * FUNCTIONKEY_NUMBER stays a String here and is parsed to Int only when the FunctionKey is built.
 */
data class FunctionKeyHelper(
        val FUNCTIONKEY_NUMBER: String,
        val FUNCTIONKEY_TYPE: String,
        val DISPLAY_NAME: String?,
        val FUNCTION_CODE: String?,
        val TARGET_NAME: String?,
        val TARGET_ID: String?,
        val FORMAT_DISPLAY: String?,
        val FORMAT_PLAIN: String?,
        val EXTENSION_NUMBER: String?,
        val TARGETDESTINATION_ID: String?,
        val NAME: String?,
        val MOVE_TO: String?,
        val PICKABLE: Boolean?,
        val PICKUPGROUPS: List<GroupNameHelper>?
)
