/*
 * Observes a value expected to be a Resource and, when its status has ordinal 1, ends the call on
 * the fragment with this observer's tag; null values are ignored.
 */
package app.factories.call.video

import androidx.lifecycle.Observer

import app.di.network.Resource
import com.nordemex.elnezo.ui.main.call.callview.video.VideoViewFragment

class VideoStatusObserver<T>(val fragment: VideoViewFragment, val tag: String) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        (value as Resource<*>?)?.let { res ->
            // reacts to the second Status constant
            if (res.status?.ordinal == 1) {
                fragment.terminateCall(tag)
            }
        }
    }
}
