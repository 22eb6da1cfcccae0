/*
 * Callback that hands over a set of destination search tabs together with a call forwarding tab
 * position.
 */
package app.factories.callforward.shared

import com.nordemex.elnezo.ui.main.settings.callforward.search.shared.DestinationSearchViewPagerTab
import com.nordemex.elnezo.ui.main.settings.callforward.shared.CallForwardingFragmentTabPosition
import java.util.EnumSet

interface SearchTabsListener {
    fun onTabsSelected(
        response: EnumSet<DestinationSearchViewPagerTab>,
        tabPosition: CallForwardingFragmentTabPosition
    )
}
