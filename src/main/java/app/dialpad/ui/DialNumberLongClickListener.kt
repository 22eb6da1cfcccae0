/*
 * Handles a long press on a dialpad key by inserting the key's text and showing the delete button.
 * Unlike the short-press listener, it has no in-call branch.
 */
package app.dialpad.ui

import android.view.View
import android.widget.EditText
import mobile.app.sunrise.cloudpbx.R

class DialNumberLongClickListener(
    private val dialpadFragment: DialpadFragment,
    private val number: String
) :
    View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        val dialpadEditText = dialpadFragment.requireView().findViewById<EditText>(R.id.dialpad_et_number)
        dialpadEditText.insertAtCursor(number)
        dialpadFragment.showDeleteButton()
        // Returning true consumes the long press, so the view does not also fire its click
        // listener on release.
        return true
    }
}
