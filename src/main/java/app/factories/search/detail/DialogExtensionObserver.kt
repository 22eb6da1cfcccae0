/*
 * Updates the dialog's BLF icon from a list of extensions. For each extension whose exten equals
 * one of the selected item's numbers, the helper sets the icon to that extension's status. A null
 * list or a null selected item changes nothing.
 */
package app.factories.search.detail

import androidx.lifecycle.Observer
import com.nordemex.elnezo.core.datamodel.extension.VoicecontrolExtension
import com.nordemex.elnezo.ui.main.search.detail.SearchDetailDialogFragment
import kotlinx.android.synthetic.main.fragment_search_detail.*

class DialogExtensionObserver<T>(val fragment: SearchDetailDialogFragment): Observer<T> {

    override fun onChanged(value: T) {
        val exten = value as ArrayList<VoicecontrolExtension>?
        exten?.forEach {
            // If several extensions match, each match repaints the icon, so the last match in list
            // order wins.
            fragment.selectedItem?.numbers?.forEach { num ->
                if(num == it.exten) {
                    fragment.helper.setBlfState(
                        it.status,
                        fragment.requireContext(),
                        fragment.item_element_blf_icon
                    )
                }
            }
        }
    }
}
