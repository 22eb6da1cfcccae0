/*
 * Pager adapter whose page count is set from outside through pageCount, starting at 1; each page
 * is a new VideoViewFragment that receives its position under the section_number argument.
 */
package app.factories.call.video

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.nordemex.elnezo.ui.main.call.callview.video.VideoViewFragment

class VideoPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    var pageCount = 1
    var fragmentCount = 1

    override fun getItemCount(): Int {
        return pageCount
    }

    override fun createFragment(position: Int): Fragment {
        val fragment = VideoViewFragment()
        fragment.arguments = Bundle().apply { putInt("section_number", position) }
        return fragment
    }
}
