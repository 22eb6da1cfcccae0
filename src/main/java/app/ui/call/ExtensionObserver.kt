/*
 * Turns an extension lookup Resource into a callback: (true, display name) on SUCCESS, (false, "")
 * on ERROR, and nothing while LOADING or for a null resource or status.
 */
package app.ui.call

import androidx.lifecycle.Observer
import app.di.network.Resource
import com.nordemex.elnezo.core.datamodel.extension.Extension
import com.nordemex.elnezo.core.network.Status

class ExtensionObserver(private val callback: (Boolean, String?) -> Unit) : Observer<Resource<*>?> {
    override fun onChanged(value: Resource<*>?) {
        if (value == null) return
        when (value.status ?: return) {
            Status.SUCCESS -> {
                // A SUCCESS with null data still reports true, with a null name.
                val extension = value.data as Extension?
                callback(true, extension?.displayName)
            }
            Status.ERROR -> callback(false, "")
            Status.LOADING -> {
            }
        }
    }
}
