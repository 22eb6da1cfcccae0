/*
 * Supplies one search fragment per tab in the given EnumSet of DestinationSearchViewPagerTab
 * values and creates a new fragment on each getItem call.
 */
package app.callforward.search.destination

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.search.group.GroupSearchFragment
import app.search.phone.DestinationPhoneSearchFragment
import app.search.phoneextension.PhoneExtensionSearchFragment
import app.ui.callforward.voicemail.VoiceMailSearchFragment
import com.nordemex.elnezo.ui.main.settings.callforward.search.shared.DestinationSearchViewPagerTab
import androidx.fragment.app.FragmentPagerAdapter
import java.util.EnumSet

class DestinationSearchPagerAdapter(fragmentManager: FragmentManager, val searchViewPagerTabs: EnumSet<DestinationSearchViewPagerTab>) : FragmentPagerAdapter(fragmentManager, 1) {

    override fun getCount(): Int {
        return searchViewPagerTabs.size
    }

    override fun getItem(position: Int): Fragment {
        // Positions past the tab count fail with IllegalArgumentException instead of falling
        // through to the default fragment.
        if (position >= searchViewPagerTabs.size) {
            throw IllegalArgumentException("Position $position not possible for tab count ${getCount()}!")
        }

        // EnumSet iterates in enum declaration order, so position n is the nth chosen tab in that
        // order; any tab other than Contact, VoiceMail or Group gets
        // DestinationPhoneSearchFragment.
        return when (searchViewPagerTabs.elementAt(position)) {
            DestinationSearchViewPagerTab.Contact -> PhoneExtensionSearchFragment()
            DestinationSearchViewPagerTab.VoiceMail -> VoiceMailSearchFragment()
            DestinationSearchViewPagerTab.Group -> GroupSearchFragment()
            else -> DestinationPhoneSearchFragment()
        }
    }

}
