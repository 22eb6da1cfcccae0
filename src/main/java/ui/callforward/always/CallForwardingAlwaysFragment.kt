/*
 * Connects the unconditional ("always") forwarding tab to the Rule's unconditional destination
 * fields and to views in its layout binding. The subclass supplies the overrides that the base tab
 * fragment calls. These read a rule's destination, active state and id, write them back, and
 * return the views the base class works with. After a rule update, it also records the profile's
 * active state in Session.
 */
package ui.callforward.always

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import app.session.Session
import app.ui.binding.CallForwardingSettingsBinding
import com.nordemex.elnezo.core.datamodel.callforward.Destination
import com.nordemex.elnezo.core.datamodel.callforward.Profile
import com.nordemex.elnezo.core.datamodel.callforward.Rule
import com.nordemex.elnezo.ui.main.settings.callforward.shared.CallForwardingBaseTabFragment
import com.nordemex.elnezo.ui.main.settings.callforward.shared.CallForwardingFragmentTabPosition
import mobile.app.sunrise.cloudpbx.R

/**
 * Passes the always layout and the ALWAYS tab position to the base class, so each instance is tied
 * to this one tab.
 */
class CallForwardingAlwaysFragment : CallForwardingBaseTabFragment<CallForwardingSettingsBinding>(
    R.layout.fragment_callforwarding_always,
    CallForwardingFragmentTabPosition.ALWAYS
) {

    /**
     * Reads the same field that setRuleDestination writes, so the two must keep pointing at the
     * same Rule property.
     */
    override fun findDestination(rule: Rule): Destination? {
        return rule.unconditionalDestination
    }

    /**
     * Active state comes from the isUnconditionalDestinationActive() helper on Rule, while
     * setRuleActive writes the unconditionalDestinationActive field directly.
     */
    override fun isRuleActive(rule: Rule): Boolean {
        return rule.isUnconditionalDestinationActive()
    }

    /**
     * Paired with setRuleAfdId; both use unconditionalDestinationId.
     */
    override fun getRuleAfdId(rule: Rule): Int? {
        return rule.unconditionalDestinationId
    }

    override fun getProgressView(): View {
        return binding.errorContainer
    }

    override fun getLoadingView(): View {
        return binding.loadingContainer
    }

    override fun getEmptyView(): View {
        return binding.noResultContainer
    }

    override fun getInfoButton(): View {
        return binding.errorRetryButton
    }

    override fun getSwitch(): SwitchCompat {
        return binding.switchNumberAlways
    }

    override fun getRuleTextView(): TextView {
        return binding.statusAlwaysLabel
    }

    /**
     * isChecked is ignored and the rule's active state is read again, so Session gets whatever the
     * rule holds now, keyed by the profile's capitalizedName.
     */
    override fun onRuleUpdated(isChecked: Boolean, profile: Profile, rule: Rule) {
        Session.setProfileActive(isRuleActive(rule), profile.capitalizedName)
    }

    override fun setRuleDestination(rule: Rule, dest: Destination?) {
        rule.unconditionalDestination = dest
    }

    override fun setRuleActive(rule: Rule, active: Boolean?) {
        // A null active flag is stored as false, so this tab never writes null into
        // unconditionalDestinationActive.
        rule.unconditionalDestinationActive = active ?: false
    }

    override fun setRuleAfdId(rule: Rule, afdId: Int?) {
        rule.unconditionalDestinationId = afdId
    }

    override fun getRecyclerView(): RecyclerView {
        return binding.alwaysRecycler
    }

    override fun onNetworkReady() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Takes no arguments because the layout and tab position are fixed by the constructor call
         * to the base class.
         */
        fun newInstance() = CallForwardingAlwaysFragment()
    }
}
