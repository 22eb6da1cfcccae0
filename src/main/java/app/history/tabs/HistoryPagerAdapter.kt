/*
 * Supplies the history ViewPager with its fragments. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
 * only the shown page reaches onResume, so the other page's resume-time work waits until that page
 * is selected.
 */
package app.history.tabs

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.nordemex.elnezo.ui.main.history.callrecord.CallRecordsFragment
import com.nordemex.elnezo.ui.main.history.voicemail.VoicemailFragment

/**
 * The two pages of the history screen: the call records first, the voicemails second. The tab
 * titles are set by HistoryFragment after the tabs are built.
 */
class HistoryPagerAdapter(fm: FragmentManager) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Must match the two cases of getItem; any position other than 0 gets the voicemail page.
     */
    override fun getCount(): Int = 2

    /**
     * FragmentPagerAdapter calls this only when it finds no existing fragment for the position, so
     * each page is built once and then reused.
     */
    override fun getItem(position: Int): Fragment =
        if (position == 0) CallRecordsFragment() else VoicemailFragment()
}
