/*
 * Connects the busy forwarding tab to the Rule's busy destination fields and to views in a
 * SettingsFragmentBinding. It offers the same overrides as the other tabs. These read the
 * destination, active state and id from a rule, write them back, and give the base tab fragment
 * its views. Unlike the always tab, it keeps a null active flag as null and does not override
 * onRuleUpdated.
 */
package ui.callforward.busy

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.SettingsFragmentBinding
import com.nordemex.elnezo.core.datamodel.callforward.Destination
import com.nordemex.elnezo.core.datamodel.callforward.Rule
import com.nordemex.elnezo.ui.main.settings.callforward.shared.CallForwardingBaseTabFragment
import com.nordemex.elnezo.ui.main.settings.callforward.shared.CallForwardingFragmentTabPosition
import mobile.app.sunrise.cloudpbx.R

class CallForwardingBusyFragment : CallForwardingBaseTabFragment<SettingsFragmentBinding>(
    R.layout.fragment_callforwarding_busy,
    CallForwardingFragmentTabPosition.BUSY
) {

    override fun findDestination(rule: Rule): Destination? {
        return rule.busyDestination
    }

    /**
     * Reads through isBusyDestinationActive(), while setRuleActive writes busyDestinationActive
     * directly.
     */
    override fun isRuleActive(rule: Rule): Boolean {
        return rule.isBusyDestinationActive()
    }

    override fun getRuleAfdId(rule: Rule): Int? {
        return rule.busyDestinationId
    }

    override fun getProgressView(): View {
        return binding.rootLayout
    }

    override fun getLoadingView(): View {
        return binding.loadingContainer
    }

    override fun getEmptyView(): View {
        return binding.contentContainer
    }

    override fun getInfoButton(): View {
        return binding.titleLabel
    }

    override fun getSwitch(): SwitchCompat {
        return binding.enableSwitch
    }

    override fun getRuleTextView(): TextView {
        return binding.statusLabel
    }

    /**
     * Writes the field that findDestination reads, so a change here must be mirrored there.
     */
    override fun setRuleDestination(rule: Rule, dest: Destination?) {
        rule.busyDestination = dest
    }

    /**
     * Null is passed through unchanged, so after this call busyDestinationActive can hold null.
     */
    override fun setRuleActive(rule: Rule, active: Boolean?) {
        rule.busyDestinationActive = active
    }

    override fun setRuleAfdId(rule: Rule, afdId: Int?) {
        rule.busyDestinationId = afdId
    }

    override fun getRecyclerView(): RecyclerView {
        return binding.recyclerView
    }

    override fun onNetworkReady() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Takes no arguments; the layout and BUSY tab position come from the constructor call to
         * the base class.
         */
        fun newInstance() = CallForwardingBusyFragment()
    }
}
