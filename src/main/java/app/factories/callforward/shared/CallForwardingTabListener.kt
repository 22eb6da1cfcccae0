/*
 * Callback through which a call forwarding tab fragment reports itself ready.
 */
package app.factories.callforward.shared

import com.nordemex.elnezo.ui.main.settings.callforward.shared.CallForwardingBaseTabFragment

interface CallForwardingTabListener {
    fun onTabFragmentReady(fragment: CallForwardingBaseTabFragment<*>)
}
