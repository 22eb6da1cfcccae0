/*
 * Hides the server error text after any edit of the PIN, so a message from a failed subscribe does
 * not stay on screen once the user retypes. The other two TextWatcher callbacks do nothing.
 */
package app.conference.subscribe

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import mobile.app.sunrise.cloudpbx.R

class PinTextWatcher(private val fragment: SubscribeConferenceDialogFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(editable: Editable?) {
        // Remove remote error message
        fragment.requireView().findViewById<TextView>(R.id.dialog_subscribe_conference_http_error).visibility = View.GONE
    }
}
