/*
 * Pauses voicemail playback once the expanded row scrolls out of view. On every scroll it compares
 * the adapter's expanded position with the first and last visible rows. If the expanded row lies
 * outside that range, it calls the adapter's pauseMediaPlayer.
 */
package app.factories.history.voicemail

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Pauses voicemail playback once the expanded card is scrolled out of view
 */
abstract class PlaybackScrollListener(layoutManager: LinearLayoutManager, private val adapter: VoicemailAdapter) : RecyclerView.OnScrollListener() {

    /**
     * Cast to LinearLayoutManager on every scroll, so it must keep holding one.
     */
    var layoutManager: RecyclerView.LayoutManager? = layoutManager

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val firstVisibleItemPosition =
            (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        val lastVisibleItemPosition =
            (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()

        // An expanded position of -1 means no row is expanded, so nothing is paused. For example,
        // with row 3 expanded and rows 5 to 9 visible, 5 > 3 pauses playback.
        if (adapter.expandedPosition != -1) {
            if (firstVisibleItemPosition > adapter.expandedPosition) {
                adapter.pauseMediaPlayer()
            } else if (lastVisibleItemPosition < adapter.expandedPosition) {
                adapter.pauseMediaPlayer()
            }
        }
    }
}
