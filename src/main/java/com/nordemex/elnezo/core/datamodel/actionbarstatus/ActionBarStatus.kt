/*
 * Lists the states the action bar can be in, one constant each.
 */
package com.nordemex.elnezo.core.datamodel.actionbarstatus

enum class ActionBarStatus {
    DEFAULT,
    CALL,
    DND,
    CF,
    GSM_ONLY
}
