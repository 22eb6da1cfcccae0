/*
 * Caches the views of one inflated conference list row, so an adapter can fill and show them
 * without searching the view tree again on each bind. The constructor inflates item_conference
 * with the parent but does not attach it, because RecyclerView attaches rows itself. The init
 * block then looks up each child view once.
 */
package app.conference.detail

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import mobile.app.sunrise.cloudpbx.R

/**
 * The parent is used only to build layout parameters during inflation, and attaching the row is
 * left to RecyclerView.
 */
class ConferenceItemViewHolder(context: Context, inflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(
    inflater.inflate(
        R.layout.item_conference,
        parent, false
    )
) {
    val context: Context

    /**
     * Every view field is nullable and set once in init, because findViewById yields null when the
     * layout lacks the id, so callers must null-check.
     */
    var container: ConstraintLayout?
    var cardContainer: MaterialCardView?
    var expandableCardContainer: ConstraintLayout?

    var voiceCallContainer: ConstraintLayout?
    var deleteContainer: ConstraintLayout?

    var icon: ImageView?
    var blfIcon: ImageView?
    var title: TextView?
    var subtitle: TextView?
    var actionIcon: ImageView?

    init {
        this.context = context

        this.container = this.itemView.findViewById<ConstraintLayout>(R.id.item_conference_list_element_container)
        this.icon = this.itemView.findViewById<ImageView>(R.id.item_conference_list_element_icon)
        this.blfIcon = this.itemView.findViewById<ImageView>(R.id.item_conference_list_element_blf_icon)
        this.title = this.itemView.findViewById<TextView?>(R.id.item_conference_item_element_title)
        this.subtitle = this.itemView.findViewById<TextView>(R.id.item_conference_item_element_subtitle)
        this.actionIcon = this.itemView.findViewById<ImageView>(R.id.item_conference_item_element_action_icon)

        this.expandableCardContainer = this.itemView.findViewById<ConstraintLayout>(R.id.item_conference_list_element_expandable_card_container)
        this.cardContainer = this.itemView.findViewById<MaterialCardView>(R.id.item_conference_card_container)
        this.voiceCallContainer = this.itemView.findViewById<ConstraintLayout>(R.id.item_conference_list_element_container_child_voice_call)
        this.deleteContainer = this.itemView.findViewById<ConstraintLayout>(R.id.item_conference_list_element_container_child_delete)
    }

}
