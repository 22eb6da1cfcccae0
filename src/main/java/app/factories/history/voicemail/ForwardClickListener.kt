/*
 * Passes a click on to the call button of the holder kept by the given VoicemailCallClickListener,
 * so that button's own handler runs.
 */
package app.factories.history.voicemail

import android.view.View
import com.nordemex.elnezo.ui.main.history.voicemail.VoicemailCallClickListener

class ForwardClickListener(val host: VoicemailCallClickListener) : View.OnClickListener {
    override fun onClick(v: View?) {
        host.holder.callButton?.performClick()
    }
}
