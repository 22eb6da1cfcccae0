/*
 * Supplies the two home pages: index 0 is favourites, and any other index is a new
 * ConferencesFragment that is also stored in ConferencesFragment.instance. Only the current page
 * is resumed.
 */
package app.home.pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.nordemex.elnezo.ui.main.home.conferences.ConferencesFragment
import com.nordemex.elnezo.ui.main.home.favorites.FavoritesFragment

class HomePagerAdapter(fragmentManager: FragmentManager) :
  FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
  override fun getItem(position: Int): Fragment {
    return if (position == 0) {
      FavoritesFragment()
    } else {
      ConferencesFragment().apply { ConferencesFragment.instance = this }
    }
  }

  override fun getCount(): Int {
    return 2
  }
}
