/*
 * Turns single taps and upward swipes on a video fragment into requests to show participant
 * controls, returning whatever the fragment reports as handled.
 */
package app.factories.call.video

import android.content.Context
import app.ui.call.SwipeTouchListener
import com.nordemex.elnezo.ui.main.call.callview.video.VideoViewFragment

class VideoFragmentCallback(val fragment: VideoViewFragment, context: Context) : SwipeTouchListener(context) {

    override fun onSingleTap(): Boolean {
        return fragment.showParticipantsControls()
    }

    override fun onSwipeUp(): Boolean {
        return fragment.showParticipantsControls()
    }
}
