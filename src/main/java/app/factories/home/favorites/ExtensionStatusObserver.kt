/*
 * Observes a list of voice-control extensions, writes each extension's status into the index field
 * of the favorites with the same extension number, then asks the favorites adapter to redraw. The
 * value is cast unchecked to an ArrayList of VoicecontrolExtension, so a value of any other type
 * fails at runtime with ClassCastException.
 */
package app.factories.home.favorites

import androidx.lifecycle.Observer
import com.nordemex.elnezo.core.datamodel.extension.VoicecontrolExtension
import com.nordemex.elnezo.ui.main.home.favorites.FavoritesFragment

class ExtensionStatusObserver<T>(private val fragment: FavoritesFragment): Observer<T> {
    override fun onChanged(t: T) {
        @Suppress("UNCHECKED_CAST")
        val extensionStateList = t as ArrayList<VoicecontrolExtension>

        // An empty list leaves the favorites and their display untouched.
        if (extensionStateList.isEmpty()) {
            return
        }

        // Copy each extension's status onto the favorites with the same extension number
        extensionStateList.forEach { extension ->
            FavoritesFragment.getFavoritesViewModel(fragment).items.forEach { item ->

                if (item.functionKey.extensionNumber == extension.exten) {
                    // FavoritesAdapter reads this index to choose the pickup button and as the BLF
                    // state it draws.
                    item.index = extension.status
                }
                FavoritesFragment.getFavoritesAdapter(fragment).notifyDataSetChanged()
            }
        }
    }
}
