/*
 * Observes a list of extensions and shows the call-pull button only when the extension named by
 * the shared reference has status 1. In every other case the button is hidden.
 */
package app.dialpad.ui

import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import com.nordemex.elnezo.core.datamodel.extension.VoicecontrolExtension
import kotlin.jvm.internal.Ref
import mobile.app.sunrise.cloudpbx.R

class DialpadExtensionObserver<T>(
    private val dialpadFragment: DialpadFragment,
    private val extensionRef: Ref.ObjectRef<String>
) :
    Observer<T> {
    override fun onChanged(t: T) {
        // Throws ClassCastException if the emitted value is not an ArrayList, and its elements
        // must be VoicecontrolExtension.
        val e = t as ArrayList<*>
        // An empty list leaves the button's visibility as it was.
        if (e.isNotEmpty()) {
            // The reference is read on each change, so a later value in extensionRef.element is
            // matched. No match gives null and hides the button. Example: exten "200" with status
            // 1 shows it, and any other status hides it.
            val extension = e.find { (it as VoicecontrolExtension).exten == extensionRef.element } as VoicecontrolExtension?
            if (extension?.status == 1) {
                dialpadFragment.requireView().findViewById<ImageView>(R.id.dialpad_btn_call_pull).visibility =
                    View.VISIBLE
            } else {
                dialpadFragment.requireView().findViewById<ImageView>(R.id.dialpad_btn_call_pull).visibility =
                    View.GONE
            }
        }
    }
}
