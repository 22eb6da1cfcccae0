package app.dialpad.ui

import android.support.v4.media.session.MediaSessionCompat
import android.view.View
import android.widget.EditText
import mobile.app.sunrise.cloudpbx.R

class DialNumberLongClickListener(
    private val dialpadFragment: DialpadFragment,
    private val number: String
) :
    View.OnLongClickListener {
    /**
     * Returning true consumes the long press, so the ordinary click listener does not also fire.
     */
    override fun onLongClick(v: View?): Boolean {
        val dialpadEditText = dialpadFragment.requireView().findViewById<EditText>(R.id.dialpad_et_number)
        MediaSessionCompat.z1(dialpadEditText, number)
        dialpadFragment.showDeleteButton()
        return true
    }
}
