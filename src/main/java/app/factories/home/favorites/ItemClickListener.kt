/*
 * Forwards a click to the adapter's onCardClicked, using the holder and item captured at bind
 * time.
 */
package app.factories.home.favorites

import android.view.View
import com.nordemex.elnezo.ui.main.home.favorites.FavoritesItem

class ItemClickListener(private val adapter: FavoritesAdapter, private val holder: FavoritesViewHolder, private val item: FavoritesItem) : View.OnClickListener {
    override fun onClick(view: View?) {
        adapter.onCardClicked(holder, item)
    }

}
