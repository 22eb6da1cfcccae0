/*
 * Adds an action string to the shared call record event fields and renders everything as one
 * parenthesized line of name='value' pairs.
 */
package com.nordemex.elnezo.ui.main.history.callrecord.event

class CallRecordsEvent : CallRecordsEventModel {

    /**
     * Passes every field except action to the base in the same order; timestamp is non-null here,
     * though the base accepts null.
     */
    constructor(
        action: String?,
        name: String?,
        direction: String?,
        status: String?,
        duration: String?,
        local: String?,
        refer: String?,
        refer_display_name: String?,
        remote: String?,
        remote_display_name: String?,
        timestamp: String

    ) : super(name, direction, status, duration, local, refer, refer_display_name, remote, remote_display_name, timestamp) {
        this.action = action
    }

    val action: String?

    override fun toString(): String {
        // Null fields print as the text null inside the quotes, because string concatenation
        // converts them; for example, a null action gives action='null'.
        return "(" +
                "action='" + action + '\'' +
                ", name='" + name + '\'' +
                ", direction='" + direction + '\'' +
                ", status='" + status + '\'' +
                ", duration='" + duration + '\'' +
                ", local='" + local + '\'' +
                ", refer='" + refer + '\'' +
                ", refer_display_name='" + refer_display_name + '\'' +
                ", remote='" + remote + '\'' +
                ", remote_display_name='" + remoteDisplayName + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ')'
    }
}
