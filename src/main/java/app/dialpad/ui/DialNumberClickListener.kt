package app.dialpad.ui

import android.support.v4.media.session.MediaSessionCompat
import android.view.View
import android.widget.EditText
import mobile.app.sunrise.cloudpbx.R

class DialNumberClickListener(
    private val dialpadFragment: DialpadFragment,
    private val number: String
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        val dialpadEditText = dialpadFragment.requireView().findViewById<EditText>(R.id.dialpad_et_number)
        // The typed or pressed number is passed to MediaSessionCompat.z1 together with the number
        // field.
        MediaSessionCompat.z1(dialpadEditText, number)
        dialpadFragment.showDeleteButton()
        // During a call the pressed number is also sent to sipService for the active call; with no
        // active call nothing more happens.
        if (dialpadFragment.dialpadInCall) {
            val ac = dialpadFragment.callService.getActiveCall()
            ac?.let {
                dialpadFragment.sipService.showMissedCallNotification(
                    dialpadFragment.requireContext(),
                    dialpadFragment.accountManager.getAccountId(),
                    it.callId,
                    number
                )
            }
        }
    }
}
