package app.factories.history.voicemail

import android.view.View
import com.nordemex.elnezo.ui.main.history.voicemail.VoicemailAdapterSetListener3

/**
 * This forwards the click to the call button of the holder kept by the host.
 */
class ForwardClickListener(val host: VoicemailAdapterSetListener3) : View.OnClickListener {
    override fun onClick(v: View?) {
        host.holder.callButton?.performClick()
    }
}
