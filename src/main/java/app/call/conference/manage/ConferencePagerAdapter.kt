package app.call.conference.manage

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.conference.participants.ui.ParticipantsFragment
import u.l.b.b0

/**
 * Pager with a single page, always the participants list.
 */
class ConferencePagerAdapter(fragmentManager: FragmentManager) : b0(fragmentManager, 1) {

	override fun r(position: Int): Fragment {
		return ParticipantsFragment.newInstance()
	}

	override fun e(): Int {
		return 1
	}

}
