package app.factories.call.video

import android.view.View
import app.notify.Logger
import com.nordemex.elnezo.ui.main.call.callview.video.VideoViewFragment

class ProgressHideRunnable(val fragment: VideoViewFragment) : Runnable {
    /**
     * Hides all four video layouts, so no tile stays visible once this runs; it needs the fragment
     * binding, which must still exist.
     */
    override fun run() {
        fragment.requireBinding().videoOneLayout.visibility = View.GONE
        fragment.requireBinding().videoTwoLayout.visibility = View.GONE
        fragment.requireBinding().videoThreeLayout.visibility = View.GONE
        fragment.requireBinding().videoFourLayout.visibility = View.GONE
        Logger.logNoOp("VideoViewFragment", "$fragment: setUpPage: finished video update", false)
    }
}
