/*
 * Closes the given in-app rating dialog fragment whenever the view this listener is attached to is
 * clicked.
 */
package app.factories.shared

import android.view.View
import com.nordemex.elnezo.ui.main.shared.InAppRatingDialogFragment

class DismissRatingClickListener(private val fragment: InAppRatingDialogFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.dismiss()
    }

}
