/*
 * Whether a call participant's video is on or off.
 */
package com.nordemex.elnezo.core.datamodel.call

enum class CallMemberVideoState {
    ON,
    OFF
}
