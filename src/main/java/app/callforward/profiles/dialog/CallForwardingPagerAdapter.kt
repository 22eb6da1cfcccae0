/*
 * Supplies the three call forwarding pages to a view pager, and only the page on screen is
 * resumed.
 */
package app.callforward.profiles.dialog

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import ui.callforward.always.CallForwardingAlwaysFragment
import ui.callforward.busy.CallForwardingBusyFragment
import ui.callforward.noanswer.CallForwardingNoAnswerFragment

class CallForwardingPagerAdapter(fragmentManager: FragmentManager)
  : FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

  override fun getItem(position: Int): Fragment {
    // Position 1 gives the busy page and 2 the no-answer page; 0 and any other value fall back to
    // the always page.
    return when (position) {
      1 -> CallForwardingBusyFragment.newInstance()
      2 -> CallForwardingNoAnswerFragment.newInstance()
      else -> CallForwardingAlwaysFragment.newInstance()
    }
  }

  override fun getCount() = 3
}
