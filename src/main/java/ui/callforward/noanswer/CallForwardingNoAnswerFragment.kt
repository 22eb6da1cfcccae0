/*
 * Runs the no-answer forwarding tab: it maps the Rule's no-answer fields and this layout's views
 * for the base tab fragment, and adds a timeout setting. updateProfileUi shows the first rule's
 * noAnswerTimeout in seconds, or a no-timeout text. onBindingReady sets a click handler that, only
 * when the network is available, opens a dialog with a NumberPicker from 5 to 60 seconds.
 * TimeoutOkListener writes the picked value into the rule and calls saveRule, while
 * TimeoutCancelListener only closes the dialog.
 */
package ui.callforward.noanswer

import android.annotation.SuppressLint
import android.app.Dialog
import android.view.View
import android.widget.Button
import android.widget.NumberPicker
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import app.phonebook.AppUtils
import app.ui.binding.CallForwardingBaseBinding
import com.nordemex.elnezo.core.datamodel.callforward.Destination
import com.nordemex.elnezo.core.datamodel.callforward.Profile
import com.nordemex.elnezo.core.datamodel.callforward.Rule
import com.nordemex.elnezo.ui.main.MainActivity
import com.nordemex.elnezo.ui.main.settings.callforward.shared.CallForwardingBaseTabFragment
import com.nordemex.elnezo.ui.main.settings.callforward.shared.CallForwardingFragmentTabPosition
import mobile.app.sunrise.cloudpbx.R

class CallForwardingNoAnswerFragment : CallForwardingBaseTabFragment<CallForwardingBaseBinding>(
    R.layout.fragment_callforwarding_noanswer,
    CallForwardingFragmentTabPosition.NO_ANSWER
) {

    override fun findDestination(rule: Rule): Destination? {
        return rule.noAnswerDestination
    }

    override fun isRuleActive(rule: Rule): Boolean {
        return rule.isNoAnswerDestinationActive()
    }

    override fun getRuleAfdId(rule: Rule): Int? {
        return rule.noAnswerDestinationId
    }

    override fun getProgressView(): View {
        return binding.contentLayout
    }

    override fun getLoadingView(): View {
        return binding.loadingView
    }

    override fun getEmptyView(): View {
        return binding.listLayout
    }

    override fun getInfoButton(): View {
        return binding.infoNumber
    }

    override fun getSwitch(): SwitchCompat {
        return binding.automaticSwitch
    }

    override fun getRuleTextView(): TextView {
        return binding.settingsCallforwardingStatusBusy
    }

    @SuppressLint("SetTextI18n")
    override fun updateProfileUi(profile: Profile?) {
        // The base update runs first, and the timeout text is set on top of it.
        super.updateProfileUi(profile)
        // Only the first rule is used; a null profile, null rules or an empty list all give a null
        // rule.
        val rule = profile?.rules?.takeIf { it.isNotEmpty() }?.get(0)
        val timeoutText = binding.errorCallForwardingAlwaysRetry
        // The timeout text is disabled when there is no rule whose timeout could be edited.
        timeoutText.isEnabled = profile != null && rule != null
        // Example: a timeout of 20 shows "20 " followed by the seconds string; a null timeout or
        // no rule shows the no-timeout string. context!! throws if the fragment is not attached.
        timeoutText.text = rule?.noAnswerTimeout?.let { ("%d " + context!!.getString(R.string.callforwarding_no_answer_seconds)).format(it) } ?: context!!.getString(R.string.callforwarding_no_answer_no_timeout)
    }

    override fun setRuleDestination(rule: Rule, dest: Destination?) {
        rule.noAnswerDestination = dest
    }

    override fun setRuleActive(rule: Rule, active: Boolean?) {
        rule.noAnswerDestinationActive = active
    }

    override fun setRuleAfdId(rule: Rule, afdId: Int?) {
        rule.noAnswerDestinationId = afdId
    }

    override fun getRecyclerView(): RecyclerView {
        return binding.settingsCallforwardingBusyRv
    }

    override fun onBindingReady() {
        val btnInfo = binding.errorIcon

        // Without network nothing happens, so the timeout cannot be changed offline.
        btnInfo.setOnClickListener {
            if (AppUtils.isNetworkAvailable(context!!)) {
                val dialog = Dialog(activity as MainActivity)
                dialog.setTitle(context!!.getString(R.string.callforwarding_set_timeout_title))
                dialog.setContentView(R.layout.dialog_callforwarding_set_timeout)

                val okButton = dialog.findViewById<View>(R.id.callforwarding_set_timeout_ok_btn) as Button
                val cancelButton = dialog.findViewById<View>(R.id.callforwarding_set_timeout_cancel_btn) as Button
                val numberPicker = dialog.findViewById<View>(R.id.callforwarding_set_timeout_numberpicker) as NumberPicker

                // Selectable timeouts in seconds: 5, 10, ..., 60
                val secondsValues = (5..60 step 5).mapTo(arrayListOf()) { it.toString() }

                numberPicker.apply {
                    // The picker's real values are indices 0 to 11 into secondsValues, and
                    // displayedValues only labels them, so index 3 shows and means 20 seconds.
                    displayedValues = secondsValues.toTypedArray()
                    minValue = 0
                    maxValue = secondsValues.size - 1
                    wrapSelectorWheel = false
                }

                // Profile and rule are read once when the dialog opens and handed to
                // TimeoutOkListener, so the OK click saves into these same objects.
                val profile = viewModelProfile.profile
                val rule = viewModelProfile.getProfileDestinationRule()
                fun updateValue(seconds: Int) {
                    // Maps a stored timeout back to its index by matching strings; a value off the
                    // 5-second grid, such as 7, leaves the picker where it is.
                    val index = secondsValues.indexOf(seconds.toString())
                    if (index >= 0) {
                        numberPicker.value = index
                    }
                }
                // With no stored timeout, the picker keeps its initial position.
                if (profile != null && rule != null && rule.noAnswerTimeout != null) {
                    updateValue(rule.noAnswerTimeout!!)
                }
                // The picker and secondsValues are passed along so the listener can turn the
                // chosen index back into seconds.
                okButton.setOnClickListener(TimeoutOkListener(this, profile, rule, secondsValues, numberPicker, dialog))
                cancelButton.setOnClickListener(TimeoutCancelListener(dialog))
                dialog.show()
            }
        }
    }

    override fun onNetworkReady() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance() = CallForwardingNoAnswerFragment()
    }
}
