/*
 * Maps gestures on a video page to fragment actions: a single tap shows controls and the
 * onDoubleTap2 hook unpins video, both reporting the gesture as handled.
 */
package app.factories.call.video

import android.content.Context
import app.ui.call.SwipeTouchListener
import com.nordemex.elnezo.ui.main.call.callview.video.VideoViewFragment

class VideoPageCallback(val fragment: VideoViewFragment, context: Context) : SwipeTouchListener(context) {
    override fun onSingleTap(): Boolean {
        fragment.showControls()
        return true
    }

    override fun onDoubleTap2(): Boolean {
        fragment.unpinVideo()
        return true
    }
}
