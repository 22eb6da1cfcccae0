/*
 * Applies the same matching as DialogExtensionObserver to the full SearchDetailFragment. Each
 * extension whose exten equals one of the search item's numbers sets the BLF icon to its status
 * through the fragment's lifecycleHelper.
 */
package app.factories.search.detail

import androidx.lifecycle.Observer
import com.nordemex.elnezo.core.datamodel.extension.VoicecontrolExtension
import com.nordemex.elnezo.ui.main.search.detail.SearchDetailFragment
import kotlinx.android.synthetic.main.fragment_search_detail.*

class FragmentExtensionObserver<T>(private val fragment: SearchDetailFragment) :
    Observer<T> {

    override fun onChanged(value: T) {
        // A null list skips everything. With several matches, the icon ends up showing the status
        // of the last one.
        val exten = value as ArrayList<VoicecontrolExtension>?
        exten?.forEach { extension ->
            fragment.searchItem?.numbers?.forEach { s ->
                if (s == extension.exten) {
                    fragment.lifecycleHelper.setBlfState(
                        extension.status,
                        fragment.requireContext(),
                        fragment.item_element_blf_icon
                    )
                }
            }
        }
    }
}
