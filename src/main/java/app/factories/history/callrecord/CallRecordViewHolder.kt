/*
 * Holds the views of one call history row. The row layout is inflated with attachToRoot false,
 * because RecyclerView attaches item views itself. Each child view is looked up once, when the
 * holder is constructed, so binding code can set them without searching again. Every holder also
 * creates its own BlfStatusView.
 */
package app.factories.history.callrecord

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.card.MaterialCardView

import app.ui.tooltip.blf.BlfStatusView

import mobile.app.sunrise.cloudpbx.R

/**
 * inflater and parent are used only to inflate the row layout. context stays available as a
 * property to whoever binds the row.
 */
class CallRecordViewHolder(
    val context: Context,
    inflater: LayoutInflater,
    parent: ViewGroup,
) : RecyclerView.ViewHolder(
        inflater.inflate(
            R.layout.item_callhistory,
            parent,
            false,
        ),
    ) {
    var displayNameResolver = BlfStatusView()

    init {
        itemView.findViewById<ConstraintLayout>(R.id.item_callhistory_list_element_two_layer)
    }

    /**
     * These lookups run in declaration order during construction, after the init block. Each is
     * assigned to a non-null property, so an id missing from item_callhistory makes building the
     * holder throw.
     */
    var icon: ImageView = itemView.findViewById(R.id.item_callhistory_element_icon)
    var blfIcon: ImageView = itemView.findViewById(R.id.item_callhistory_element_blf_icon)
    var title: TextView = itemView.findViewById(R.id.item_callhistory_element_title)
    var subtitle: TextView = itemView.findViewById(R.id.item_callhistory_element_subtitle)
    var checkBox: AppCompatCheckBox = itemView.findViewById(R.id.item_callhistory_element_cb)
    var actionIcon: ImageView = itemView.findViewById(R.id.item_callhistory_element_action_icon)
    var cardContainer: MaterialCardView = itemView.findViewById(R.id.item_callhistory_card_container)
    var iconContainer: ConstraintLayout = itemView.findViewById(R.id.item_callhistory_two_layer_icon_container)
    var expandableCardContainer: ConstraintLayout = itemView.findViewById(R.id.item_callhistory_element_expandable_card_container)
    var voiceCallContainer: ConstraintLayout = itemView.findViewById(R.id.item_callhistory_two_layer_icon_container_child_voice_call)
    var deleteContainer: ConstraintLayout = itemView.findViewById(R.id.item_callhistory_two_layer_icon_container_child_delete)
}
