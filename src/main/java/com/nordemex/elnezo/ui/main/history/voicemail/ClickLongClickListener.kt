/*
 * Passes each click on to a voicemail row action, and uses the row's own item view when the click
 * comes without a view.
 */
package com.nordemex.elnezo.ui.main.history.voicemail

import android.view.View

/**
 * Repeats the click of the host once the requested authentication has been given.
 */
class ClickLongClickListener(val host: VoicemailClickAction) : View.OnClickListener {
    override fun onClick(v: View?) {
        host.invoke(v ?: host.viewHolder.itemView)
    }
}
