/*
 * Holds one favorites row, inflated from item_favorites, and looks up its child views once at
 * construction for FavoritesAdapter to fill on each bind. It also keeps the context, a
 * BlfStatusView that draws the status icon, and a MessageDisplay that is passed along when a long
 * press copies a number.
 */
package app.factories.home.favorites

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.messages.MessageDisplay
import app.ui.tooltip.blf.BlfStatusView
import com.google.android.material.card.MaterialCardView
import mobile.app.sunrise.cloudpbx.R

class FavoritesViewHolder(
    val context: Context,
    inflater: LayoutInflater,
    parent: ViewGroup
): RecyclerView.ViewHolder(inflater.inflate(R.layout.item_favorites, parent, false)) {

    val iconLoader = BlfStatusView()
    val avatarHelper = MessageDisplay(context)
    /**
     * Each view is null if the layout lacks its ID. The adapter skips null views, except the card
     * container and the BLF icon, which it dereferences with !!.
     */
    var iconView: ImageView? = itemView.findViewById(R.id.item_element_icon)
    var initialsView: TextView? = itemView.findViewById(R.id.item_element_initials)
    var blfIconView: ImageView? = itemView.findViewById(R.id.item_element_blf_icon)
    var titleView: TextView? = itemView.findViewById(R.id.item_element_title)
    var subtitleView: TextView? = itemView.findViewById(R.id.item_element_subtitle)
    var actionIconView: ImageView? = itemView.findViewById(R.id.item_element_action_icon)
    var pickupTextView: TextView? = itemView.findViewById(R.id.item_element_pickup_text)
    var cardView: MaterialCardView? = itemView.findViewById(R.id.item_default_card_container)
    var iconContainer: ConstraintLayout? = itemView.findViewById(R.id.item_default_two_layer_icon_container)
    var voiceCallContainer: ConstraintLayout? = itemView.findViewById(R.id.item_default_two_layer_icon_container_child_voice_call)

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
