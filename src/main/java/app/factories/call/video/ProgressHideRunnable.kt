package app.factories.call.video

import android.view.View
import app.notify.Logger
import com.nordemex.elnezo.ui.main.call.callview.video.VideoViewFragment

class ProgressHideRunnable(val fragment: VideoViewFragment) : Runnable {
    /**
     * Hides the progress bars of all four video tiles; it needs the fragment binding, which must
     * still exist.
     */
    override fun run() {
        fragment.binding.fragmentVideoVideo1ContainerProgressBar.visibility = View.GONE
        fragment.binding.fragmentVideoVideo2ContainerProgressBar.visibility = View.GONE
        fragment.binding.fragmentVideoVideo3ContainerProgressBar.visibility = View.GONE
        fragment.binding.fragmentVideoVideo4ContainerProgressBar.visibility = View.GONE
        Logger.logNoOp("VideoViewFragment", "$fragment: setUpPage: finished video update", false)
    }
}
