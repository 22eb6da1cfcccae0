/*
 * Receives extension lists, copies each extension's status onto every adapter item that has a
 * number equal to that extension's exten, and then redraws the whole list.
 */
package app.callforward.search.destination

import androidx.lifecycle.Observer
import com.nordemex.elnezo.core.datamodel.extension.VoicecontrolExtension
import com.nordemex.elnezo.ui.main.settings.callforward.search.shared.DestinationSearchViewPagerFragment

class ExtensionStatusObserver<T> constructor(val fragment: DestinationSearchViewPagerFragment) :
        Observer<T?> {


    override fun onChanged(resource: T?) {
        // This unchecked cast requires T to be an ArrayList of VoicecontrolExtension; a null
        // resource throws here.
        val extensions = resource as ArrayList<VoicecontrolExtension>
        // An empty list leaves the statuses alone and skips the redraw.
        if (extensions.isNotEmpty()) {
            // copy each extension's status onto the destinations with a matching number
            extensions.forEach { extension ->
                fragment.mSearchAdapter.items.forEach { destination ->
                    destination.numbers.forEach {
                        // If several extensions match one item, the last matching extension in the
                        // list sets the status.
                        if (it == extension.exten) {
                            destination.status = extension.status
                        }
                    }

                }
            }
            fragment.mSearchAdapter.notifyDataSetChanged()
        }
    }
}
