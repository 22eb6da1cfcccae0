/*
 * Pager adapter that builds one search fragment per enabled tab. Positions follow the EnumSet's
 * iteration order, which is the enum's declaration order, so position 0 is the earliest declared
 * enabled tab. Only the shown page is resumed; the others stay at most started.
 */
package app.search.results

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.nordemex.elnezo.ui.main.search.shared.SearchViewPagerTab
import java.util.EnumSet
import app.callforwarding.search.audio.AudioSearchFragment
import search.contacts.LocalContactsSearchFragment
import search.group.GroupSearchFragment
import app.callforwarding.search.phone.PhoneSearchFragment

class SearchPagerAdapter(fragmentManager: FragmentManager,
                         searchViewPagerTabs: EnumSet<SearchViewPagerTab>)
                            : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    val tabs = searchViewPagerTabs

    override fun getCount() = tabs.size

    override fun getItem(position: Int): Fragment {
        // Positions at or past the tab count throw IllegalArgumentException; with two tabs,
        // position 2 fails.
        require (position < tabs.size) {"Position $position not possible for tab count ${getCount()}!"}
        val tab = tabs.elementAt(position)
        // This when has no else, so a new tab constant won't compile until a fragment is mapped
        // for it.
        return when (tab) {
            SearchViewPagerTab.PHONE -> PhoneSearchFragment()
            SearchViewPagerTab.AUDIO -> AudioSearchFragment()
            SearchViewPagerTab.GROUP -> GroupSearchFragment()
            SearchViewPagerTab.LOCAL_CONTACTS -> LocalContactsSearchFragment()
        }
    }
}
