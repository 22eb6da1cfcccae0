/*
 * Click listener that records in shared preferences that the detail view introduction was shown,
 * then dismisses the balloon.
 */
package app.call.ui.list

import android.view.View
import com.nordemex.elnezo.ui.main.call.callview.CallFragment
import com.skydoves.balloon.Balloon
import mobile.app.sunrise.cloudpbx.R

class IntroDialogDismissListener(private val fragment: CallFragment, private val balloon: Balloon) : View.OnClickListener {
    override fun onClick(view: View?) {
        // apply writes asynchronously. The ?. calls skip the write if edit() returns null, but the
        // balloon is still dismissed.
        fragment.sharedPreferences.edit()?.putBoolean(fragment.requireContext().getString(R.string.sharedpreference_introduction_detail_view_dialog_shown), true)?.apply()
        balloon.dismiss()
    }
}
