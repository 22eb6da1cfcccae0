/*
 * Binds favorite function keys into expandable cards in a RecyclerView. Each bind resets the row
 * from its item: the title, a type icon or name initials, content descriptions, a pickup button or
 * info icon chosen from pickAble and the index set by ExtensionStatusObserver, and the BLF status
 * icon. Click handlers are created on each bind with the current item. A tap on the icon container
 * goes through ItemClickListener to the base class's onCardClicked, and a long press copies the
 * key's number through ItemLongClickListener.
 */
package app.factories.home.favorites

import com.nordemex.elnezo.ui.main.shared.setOnClick

import android.content.Context
import android.support.v4.media.session.MediaSessionCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.factories.shared.CardExpansionAdapter
import app.factories.shared.CardItemOpenedListener
import app.phonebook.AppUtils
import com.nordemex.elnezo.ui.main.home.favorites.FavoritesItem
import com.nordemex.elnezo.ui.main.home.favorites.`FavoritesViewHolder$bind$2`
import com.nordemex.elnezo.ui.main.home.favorites.`FavoritesViewHolder$togglePickUPButton$1`
import com.nordemex.elnezo.ui.main.home.favorites.`FavoritesViewHolder$togglePickUPButton$2`
import com.nordemex.elnezo.ui.main.shared.ExpandableCardItem
import mobile.app.sunrise.cloudpbx.R

class FavoritesAdapter(
    private val context: Context,
    private val items: ArrayList<FavoritesItem>,
    cardItemOpenedListener: CardItemOpenedListener,
    private val clickListener: (FavoritesItem, Boolean) -> Unit
): CardExpansionAdapter<FavoritesViewHolder>(cardItemOpenedListener) {

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getCardPosition(expandableCardItem: ExpandableCardItem): Int {
        // lastIndexOf compares with equals, so equal items give the position of the last match,
        // and an item not in the list gives -1.
        return items.lastIndexOf(expandableCardItem)
    }

    override fun getCardDetailView(viewHolder: FavoritesViewHolder): View? {
        return viewHolder.voiceCallContainer
    }

    override fun getCardContainer(viewHolder: FavoritesViewHolder): ViewGroup {
        // Throws NullPointerException if the layout lacks the card container view.
        return viewHolder.cardView!!
    }

    override fun getCardItems(): java.util.ArrayList<ExpandableCardItem> {
        // Returns a new list, so changes made to it do not affect the adapter's own items.
        return ArrayList(items)
    }

    override fun onBindViewHolder(holder: FavoritesViewHolder, position: Int) {
        val item = items[position]
        val listener = clickListener

        holder.titleView?.let {
            it.isSingleLine = true
        }

        holder.titleView?.let {
            val functionKeyType = item.functionKey.functionKeyType
            // The title is the display name, target name or extension, whichever is first
            // non-empty; the key type (passed first) is the fallback. Nulls become empty strings
            // so they are skipped.
            it.text = AppUtils.firstNonEmpty(functionKeyType,
                item.functionKey.displayName ?: "",
                item.functionKey.targetName ?: "",
                item.functionKey.extensionNumber ?: "")
        }

        val functionKeyType = item.functionKey.functionKeyType

        // The icon and the initials choice follow the key type string. For example, "SERVICE" gets
        // the service icon and no initials, while any type not listed falls to the contact icon
        // with initials enabled.
        val iconResourceId: Int?
        val showInitials: Boolean
        // Every type uses the same black circle as the image, and the type icon is layered on top
        // of it as the foreground.
        val iconBackgroundColorResourceId: Int = R.drawable.ic_icon_background_circle_solid_black

        when (functionKeyType) {
            "INTERCOM" -> {
                iconResourceId = R.drawable.ic_icon_intercom_solid_foreground_black
                showInitials = false
            }
            "SERVICE" -> {
                iconResourceId = R.drawable.ic_icon_service_solid_foreground_black
                showInitials = false
            }
            "FUNCTION_CODE" -> {
                iconResourceId = R.drawable.ic_icon_function_code_solid_foreground_black
                showInitials = false
            }
            "SPEEDDIAL" -> {
                iconResourceId = R.drawable.ic_icon_speed_dial_solid_foreground_black
                showInitials = false
            }
            else -> {
                iconResourceId = R.drawable.ic_icon_contact_solid_foreground_black
                showInitials = true
            }
        }

        // Lists the same types as the icon choice above, so the spoken description matches the
        // icon shown.
        val contentDescriptionId = when (functionKeyType) {
            "INTERCOM" -> R.string.content_description_function_intercom_icon
            "SERVICE" -> R.string.content_description_function_key_service_icon
            "FUNCTION_CODE" -> R.string.content_description_function_code_icon
            "SPEEDDIAL" -> R.string.content_description_function_key_speeddial_icon
            else -> R.string.content_description_user_icon
        }

        holder.iconView?.let {
            it.setImageResource(iconBackgroundColorResourceId)
            it.contentDescription = it.context.getString(contentDescriptionId)
            it.foreground = iconResourceId?.let { resourceId -> it.context.resources.getDrawable(resourceId, null) }
        }

        // Initials come from the display name. When they are blank, the contact icon stays as the
        // foreground. Otherwise the foreground is cleared so the initials show over the plain
        // circle.
        if (showInitials) {
            val name = item.functionKey.displayName

            holder.initialsView?.let { it.text = AppUtils.getInitials(name) }

            if (holder.initialsView?.text.isNullOrBlank()) {
                holder.initialsView?.let { it.visibility = View.GONE }
            } else {
                holder.iconView?.let { it.foreground = null }
                holder.initialsView?.let { it.visibility = View.VISIBLE }
            }
        } else {
            holder.initialsView?.let { it.visibility = View.GONE }
        }

        // Rows are recycled, so the subtitle and action icon are hidden on every bind, and only
        // the pickup logic below may show the action icon again.
        holder.subtitleView?.let { it.isSingleLine = true }
        holder.subtitleView?.let { it.visibility = View.GONE }
        holder.actionIconView?.let { it.visibility = View.GONE }

        holder.actionIconView?.let {
            it.contentDescription = holder.context.getString(
                R.string.content_description_favorites_info_icon,
                item.functionKey.displayName
            )
        }

        holder.pickupTextView?.let {
            it.contentDescription = holder.context.getString(
                R.string.content_description_favorites_pickup_button,
                item.functionKey.displayName
            )
        }

        holder.voiceCallContainer?.let {
            it.contentDescription = holder.context.getString(
                R.string.content_description_favorites_voicecall_icon,
                item.functionKey.displayName
            )
        }

        // Comparing with true treats a null pickAble as not pickable.
        if (item.functionKey.pickAble == true) {
            // When the index written by ExtensionStatusObserver equals 8, the pickup button
            // replaces the info icon. Any other value shows the info icon.
            if (item.index == 8) {
                holder.actionIconView?.let { it.visibility = View.GONE}
                holder.pickupTextView?.let {
                    it.visibility = View.VISIBLE
                    it.isEnabled = true
                    it.setOnClick(`FavoritesViewHolder$togglePickUPButton$1`(holder, listener, item))
                }
            } else {
                holder.pickupTextView?.let { it.visibility = View.GONE }
                holder.actionIconView?.let {
                    it.visibility = View.VISIBLE
                    it.setOnClick(`FavoritesViewHolder$togglePickUPButton$2`(holder, item))
                }
            }
        } else {
            // The action icon was already hidden above, so a key that is not pickable shows
            // neither control.
            holder.pickupTextView?.let { it.visibility = View.GONE }
        }

        // Throws if the layout lacks the BLF icon view. The item's index is passed as the state to
        // show.
        holder.iconLoader.setBlfState(item.index, holder.context, holder.blfIconView!!)

        holder.voiceCallContainer?.let { it.setOnClick(`FavoritesViewHolder$bind$2`(listener, item)) }

        // Handlers are replaced on every bind, so a recycled row never acts on a previous item.
        holder.itemView.setOnLongClickListener(ItemLongClickListener(holder, item))
        holder.iconContainer?.setOnClickListener(ItemClickListener(this,holder, item))

        // Hands the item and its position to the base class's card binding.
        bindCard(holder, item, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): FavoritesViewHolder {

        return FavoritesViewHolder(
            context = context,
            inflater = LayoutInflater.from(parent.context),
            parent = parent)
    }
}
