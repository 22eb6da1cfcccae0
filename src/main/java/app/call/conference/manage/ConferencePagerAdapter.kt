/*
 * Supplies a single pager page: a new ParticipantsFragment each time getItem is called. getItem
 * ignores position because getCount is 1.
 */
package app.call.conference.manage

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.conference.participants.ui.ParticipantsFragment
import androidx.fragment.app.FragmentPagerAdapter

class ConferencePagerAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager, 1) {

	override fun getItem(position: Int): Fragment {
		return ParticipantsFragment.newInstance()
	}

	override fun getCount(): Int {
		return 1
	}

}
