/*
 * Shows the extended FAB when the second page, at index 1, is selected and no child fragment is on
 * the back stack; the scroll callbacks do nothing.
 */
package app.home.pager

import androidx.viewpager.widget.ViewPager
import com.nordemex.elnezo.ui.main.home.HomeFragment

class HomePageChangeListener(private val fragment: HomeFragment) :
  ViewPager.OnPageChangeListener {
  override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

  override fun onPageSelected(position: Int) {
    if (position == 1 && fragment.childFragmentManager.backStackEntryCount == 0) {
      fragment.extendedFabViewModel.show()
    }
  }

  override fun onPageScrollStateChanged(state: Int) {}
}
