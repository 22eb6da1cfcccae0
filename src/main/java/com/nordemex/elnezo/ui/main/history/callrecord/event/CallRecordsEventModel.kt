/*
 * Holds ten nullable, read-only fields describing one call record event, which CallRecordsEvent
 * extends with an action.
 */
package com.nordemex.elnezo.ui.main.history.callrecord.event

open class CallRecordsEventModel constructor(
        val name: String?,
        val direction: String?,
        val status: String?,
        val duration: String?,
        val local: String?,
        val refer: String?,
        val refer_display_name: String?,
        val remote: String?,
        val remoteDisplayName: String?,
        val timestamp: String?
)
