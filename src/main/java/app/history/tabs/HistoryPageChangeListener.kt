/*
 * Listens to page changes of the history ViewPager and acts only when a page other than index 1
 * becomes selected.
 */
package app.history.tabs

import androidx.viewpager.widget.ViewPager
import com.nordemex.elnezo.ui.main.history.HistoryFragment

/**
 * Leaving the voicemail page stops a voicemail that is playing and ends its selection, so neither
 * goes on unseen behind the call records.
 */
class HistoryPageChangeListener(val fragment: HistoryFragment) : ViewPager.SimpleOnPageChangeListener() {

    override fun onPageSelected(position: Int) {
        // Page 0 is the call records page; if the voicemail fragment or its adapter is still null,
        // nothing happens.
        if (position != 1) {
            fragment.voicemailFragment?.voicemailAdapter?.let {
                it.pauseMediaPlayer()
                if (it.selectionMode) it.clearSelection()
            }
        }
    }
}
