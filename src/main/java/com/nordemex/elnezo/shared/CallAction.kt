/*
 * Names the actions that NotificationActionReceiver reads from an intent's "action" extra.
 */
package com.nordemex.elnezo.shared

enum class CallAction {
    ACCEPT,
    END,
    DECLINE,
    MISSED
}
