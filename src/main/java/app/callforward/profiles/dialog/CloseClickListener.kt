/*
 * Dismisses the profiles dialog when the close button is clicked.
 */
package app.callforward.profiles.dialog

import android.view.View

class CloseClickListener(private val dialogFragment: CallForwardingProfilesDialogFragment)
  : View.OnClickListener {

    override fun onClick(v: View) {
      dialogFragment.dismiss()
    }
  }
