/*
 * Forwards each switch change to CallThroughNumberFragment.onAutomaticSwitchChanged for the
 * fragment it was built with.
 */
package app.factories.gsm.callthrough

import android.widget.CompoundButton

class CallThroughSwitchListener(
    private val fragment: CallThroughNumberFragment
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        CallThroughNumberFragment.onAutomaticSwitchChanged(fragment, buttonView!!, isChecked)
    }
}
