/*
 * Wraps a pickup group's display name, which may be null.
 */
package com.nordemex.elnezo.core.network.response

data class GroupNameHelper(
        val DISPLAY_NAME: String?
)
