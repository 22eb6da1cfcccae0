/*
 * Reacts to Boolean updates according to a kind code fixed at construction. Kind 0 turns night
 * mode off through Session, kind 1 enables the call screen's video button and label, and kind 2
 * throws NullPointerException on true. A false value does nothing for kinds 0 to 2, while any
 * other kind throws on every update.
 */
package com.nordemex.elnezo.ui.main.call.callview

import androidx.lifecycle.Observer
import app.session.Session
import mobile.app.sunrise.cloudpbx.R

class CallFragmentToggleObserver<T>(
    private val kind: Int,
    private val owner: Any
) : Observer<T> {

    override fun onChanged(value: T) {
        when (kind) {
            0 -> {
                if (value as Boolean) {
                    Session.setNightMode(false)
                }
            }

            // Video toggle
            1 -> {
                if (value as Boolean) {
                    val fragment = owner as CallFragment
                    fragment.enableButton(
                        fragment.requireView().findViewById(R.id.fragment_call_callmenu_video_btn),
                        fragment.requireView().findViewById(R.id.fragment_call_callmenu_video_text)
                    )
                }
            }

            2 -> {
                if (value as Boolean) {
                    throw NullPointerException()
                }
            }

            else -> throw NullPointerException()
        }
    }
}
