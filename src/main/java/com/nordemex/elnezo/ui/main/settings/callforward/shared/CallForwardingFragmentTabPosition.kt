/*
 * Names the always, busy and no-answer tabs, numbered 0 to 2.
 */
package com.nordemex.elnezo.ui.main.settings.callforward.shared

enum class CallForwardingFragmentTabPosition(value: Int) {
    ALWAYS(0), BUSY(1), NO_ANSWER(2)
}
