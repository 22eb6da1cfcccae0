/*
 * Binds search results into expandable cards with a title, a subtitle, a status icon and click
 * handlers that differ for phone-number results. Every bind resets visibility and listeners, since
 * RecyclerView reuses holders across items. The overrides at the end supply CardExpansionAdapter
 * with the card's container and detail views, the item list and item positions.
 */
package app.search.results

import com.nordemex.elnezo.ui.main.shared.removeOnClick
import com.nordemex.elnezo.ui.main.shared.setOnClick

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.factories.shared.CardExpansionAdapter
import app.factories.shared.CardItemOpenedListener
import app.factories.shared.TextPairCallback
import app.ui.messages.MessageDisplay
import com.nordemex.elnezo.ui.main.search.shared.SearchResultClickListener
import com.nordemex.elnezo.ui.main.search.shared.SearchItem
import com.nordemex.elnezo.ui.main.search.shared.SearchType
import com.nordemex.elnezo.ui.main.shared.ExpandableCardItem
import mobile.app.sunrise.cloudpbx.R

class SearchResultsAdapter(
        var items: List<SearchItem>,
        val context: Context,
        val clickListener: TextPairCallback,
        listener: CardItemOpenedListener)
    : CardExpansionAdapter<RecyclerView.ViewHolder>(listener) {

    /**
     * Created once per adapter; ItemLongClickListener passes it with the context to
     * PhoneNumberCopier.
     */
    val imageLoader = MessageDisplay(context)

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This cast holds because onCreateViewHolder only returns ResultViewHolder.
        val viewHolder = holder as ResultViewHolder

        val phoneNumberType = SearchType.PHONENUMBER
        val item = items[position]

        viewHolder.titleView?.isSingleLine = true
        viewHolder.titleView?.text = item.name

        when {
            item.privateName != "" ->{
                viewHolder.subtitleView?.text = item.privateName
            }
            else ->{
                // Evaluated only if the subtitle view exists; the label is picked by type and is
                // empty for unlisted types.
                viewHolder.subtitleView?.text = viewHolder.subtitleView?.let {
                    val subtitle = when (item.type) {
                        SearchType.GROUP -> viewHolder.context.resources.getString(R.string.fragment_search_filter_group)
                        SearchType.CDR -> viewHolder.context.resources.getString(R.string.fragment_search_filter_history)
                        SearchType.EXTENSION -> viewHolder.context.resources.getString(R.string.fragment_search_filter_extensions)
                        SearchType.WWW -> viewHolder.context.resources.getString(R.string.fragment_search_filter_nfon)
                        SearchType.SUBSCRIBEDCONFERENCE -> viewHolder.context.resources.getString(R.string.fragment_search_filter_subscribedconferences)
                        SearchType.CONFERENCE -> viewHolder.context.resources.getString(R.string.fragment_search_filter_conferences)
                        SearchType.PHONENUMBER -> viewHolder.context.resources.getString(R.string.fragment_search_filter_phonenumber)
                        else -> ""
                    }

                    when {
                        // The first number is prefixed unless it is empty, the literal text null,
                        // or the item is a phone-number result. EXTENSION with number 201 gives
                        // 201 - and the extensions label, an unlisted type gives just 201, and
                        // PHONENUMBER gives only its label. numbers needs at least one entry, or
                        // [0] throws.
                        item.numbers[0] != "" && item.numbers[0] != "null" &&  item.type != phoneNumberType->{
                            when {
                                subtitle != "" ->item.numbers[0] + " - " + subtitle
                                else -> item.numbers[0]
                            }
                        }

                        else -> subtitle
                    }
                }
            }
        }

        // These are reset on every bind because a recycled holder keeps whatever the previous item
        // set.
        viewHolder.subtitleView?.isSingleLine = true
        viewHolder.subtitleView?.visibility = View.VISIBLE
        viewHolder.iconView?.visibility = View.GONE
        // item.position holds the status that ExtensionStatusObserver copied in; blfIconView must
        // exist in the layout, or !! throws.
        viewHolder.imageLoader.setBlfState(item.position, viewHolder.context, viewHolder.blfIconView!!)
        // Tapping the icon container routes holder and item to onCardClicked through
        // ItemClickListener.
        viewHolder.iconContainer?.setOnClickListener(ItemClickListener(this, viewHolder, item))

        // Both branches set the action icon and the voice call container, so a recycled holder
        // keeps none of the other type's listeners. The two ItemActionListener calls differ only
        // in their first argument, 0 here and 1 below.
        if (item.type != phoneNumberType){
            viewHolder.actionIconView?.visibility = View.VISIBLE
            viewHolder.actionIconView?.contentDescription = context.getString(R.string.content_description_search_info_icon, item.name)
            viewHolder.actionIconView?.setOnClickListener(
                ItemActionListener(
                    0,
                    this,
                    item
                )
            )
            viewHolder.voiceCallIconContainer?.let { it.setOnClick(SearchResultClickListener(this, item)) }
        }
        else{
            viewHolder.itemView.removeOnClick()
            viewHolder.voiceCallIconContainer?.setOnClickListener(ItemActionListener(
                1,
                this,
                item
            ))
            // This view is hidden here and shown again in the other branch.
            viewHolder.actionIconView?.visibility = View.GONE
        }

        // Every row copies its first number on long press, whatever its type.
        viewHolder.itemView.setOnLongClickListener(ItemLongClickListener(this, item))
        bindCard(viewHolder, item, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return ResultViewHolder(context, inflater, parent)
    }

    /**
     * The voice call container serves as the card's detail view; it is null if the layout lacks
     * it.
     */
    override fun getCardDetailView(holder: RecyclerView.ViewHolder) = with(holder as ResultViewHolder) {
        voiceCallIconContainer
    }

    /**
     * Matches by equals and returns the last matching index, or -1 if the item is absent.
     */
    override fun getCardPosition(expandableCardItem: ExpandableCardItem) = items.lastIndexOf(expandableCardItem)

    /**
     * The layout must contain the card container, or !! throws here.
     */
    override fun getCardContainer(holder: RecyclerView.ViewHolder) = with(holder as ResultViewHolder) {
        cardContainer!!
    }

    /**
     * A new list is returned on each call, so changing it leaves items untouched, though the
     * elements are shared.
     */
    override fun getCardItems(): ArrayList<ExpandableCardItem> = ArrayList(items)
}
