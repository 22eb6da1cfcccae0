package app.factories.callforward.shared

import com.nordemex.elnezo.core.datamodel.callforward.Destination
import com.nordemex.elnezo.ui.main.settings.callforward.shared.CallForwardingFragmentTabPosition

/**
 * Callback raised when the destination tab changes, with the destination and its tab position.
 */
interface DestinationTabListener {
    /**
     * Fires if user has selected a tab within [CallForwardingBaseTabFragment]
     * @param destination destination
     * @param tabPosition tab position
     */
    fun onDestinationTabChanged(
        destination: Destination,
        tabPosition: CallForwardingFragmentTabPosition
    )
}
