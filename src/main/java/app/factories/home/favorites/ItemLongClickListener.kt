/*
 * Handles a long press on a favorites row by copying the key's number through PhoneNumberCopier.
 */
package app.factories.home.favorites

import android.view.View
import app.factories.shared.PhoneNumberCopier
import com.nordemex.elnezo.ui.main.home.favorites.FavoritesItem

class ItemLongClickListener(private val holder: FavoritesViewHolder, private val item: FavoritesItem) : View.OnLongClickListener {

    override fun onLongClick(view: View?): Boolean {
        // Takes the first non-null of the plain format, the function code and the extension. If
        // all three are null, an empty string is passed.
        val phoneNumber = item.functionKey.formatPlain ?: item.functionKey.functionCode ?: item.functionKey.extensionNumber ?: ""

        PhoneNumberCopier().copyPhoneNumber(holder.context, holder.avatarHelper, phoneNumber)

        // Returning true consumes the long press, so no click follows.
        return true
    }

}
