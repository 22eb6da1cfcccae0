/*
 * Handles OK in the no-answer timeout dialog. It turns the picker's selected index into seconds
 * through secondsValues, stores that in the rule and asks the fragment to save the rule.
 */
package ui.callforward.noanswer

import android.app.Dialog
import android.view.View
import android.widget.NumberPicker
import com.nordemex.elnezo.core.datamodel.callforward.Profile
import com.nordemex.elnezo.core.datamodel.callforward.Rule

class TimeoutOkListener(
    private val fragment: CallForwardingNoAnswerFragment,
    private val profile: Profile?,
    private val rule: Rule?,
    private val secondsValues: ArrayList<String>,
    private val numberPicker: NumberPicker,
    private val dialog: Dialog
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Without a profile or rule nothing is saved, but the dialog still closes.
        if (profile != null && null != rule) {
            // Index 0 gives 5 and index 11 gives 60.
            rule.noAnswerTimeout = secondsValues[numberPicker.value].toInt()
            fragment.saveRule(profile, rule)
        }
        dialog.dismiss()
    }
}
