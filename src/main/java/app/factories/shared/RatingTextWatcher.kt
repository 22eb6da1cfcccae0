/*
 * Reacts to each edit of the rating dialog's message input by refreshing the fragment's length
 * display and switching a bordered background on or off.
 */
package app.factories.shared

import android.text.Editable
import android.text.TextWatcher
import androidx.core.content.res.ResourcesCompat
import com.nordemex.elnezo.ui.main.shared.InAppRatingDialogFragment
import mobile.app.sunrise.cloudpbx.R

class RatingTextWatcher(private val fragment: InAppRatingDialogFragment) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        fragment.updateMessageLength()
        fragment.binding.messageInput.apply {
            // change the border's color in the error state
            if (length() == 200) {
                background = ResourcesCompat.getDrawable(fragment.requireContext().resources, R.drawable.edit_text_border, null)
            } else {
                background = null
            }
        }
    }

}
