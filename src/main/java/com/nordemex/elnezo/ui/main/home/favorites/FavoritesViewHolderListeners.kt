/*
 * Click handlers for a favorites row, each a Function1 over the tapped View that ignores the View
 * and acts on what it captured when it was built. Two route to the adapter's (FavoritesItem,
 * Boolean) listener, with the Boolean choosing between a call and a pickup, and the third opens a
 * dialog. Because the item is captured, a holder rebound to another item needs new instances.
 */
package com.nordemex.elnezo.ui.main.home.favorites

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.factories.home.favorites.FavoritesViewHolder
import app.pickup.groups.PickupGroupsDialogFragment

/**
 * Voice-call tap on a favorite: hands the item to the adapter's click listener as a call (pickup
 * false).
 */
class `FavoritesViewHolder$bind$2`(
    private val listener: (FavoritesItem, Boolean) -> Unit,
    private val item: FavoritesItem
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        listener(item, false)
    }
}

/**
 * Pickup button of a ringing pickable favorite: hands the item to the click listener as a pickup,
 * and disables the button so one ringing call is picked up once.
 */
class `FavoritesViewHolder$togglePickUPButton$1`(
    private val holder: FavoritesViewHolder,
    private val listener: (FavoritesItem, Boolean) -> Unit,
    private val item: FavoritesItem
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        // Turned off before the listener runs, so the button is already disabled when the pickup
        // starts.
        holder.pickupTextView?.isEnabled = false
        listener(item, true)
    }
}

/**
 * Info icon of a pickable favorite that is not ringing: shows the pickup groups the key's user
 * belongs to.
 */
class `FavoritesViewHolder$togglePickUPButton$2`(
    private val holder: FavoritesViewHolder,
    private val item: FavoritesItem
) : Function1<View, Unit> {
    override fun invoke(view: View) {
        val groups = ArrayList<String>()
        // A key with no pickup groups yields an empty list, and the dialog still opens.
        item.functionKey.pickUpGroup?.mapTo(groups) { it.displayName }
        val dialog = PickupGroupsDialogFragment.newInstance(groups, item.functionKey.displayName ?: "")
        // The holder's context must be a FragmentActivity, or the cast throws.
        dialog.show((holder.context as FragmentActivity).supportFragmentManager, "PickupGroups")
    }
}
