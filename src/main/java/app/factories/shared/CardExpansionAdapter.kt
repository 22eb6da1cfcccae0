package app.factories.shared

import android.transition.ChangeBounds
import android.transition.Transition
import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.nordemex.elnezo.core.datamodel.CardState
import com.nordemex.elnezo.ui.main.shared.ExpandableCardItem

/**
 * Abstract base adapter that provides expand/collapse behavior for card items
 * within a [RecyclerView].
 *
 * Manages the expanded card state across multiple view holders so that opening one card
 * automatically closes the previously expanded card. Animations are handled via
 * [TransitionManager.beginDelayedTransition] with a [ChangeBounds] transition.
 *
 * Subclasses must implement [getCardContainer], [getCardDetailView],
 * [getCardPosition], and [getCardItems] to bridge between the adapter's
 * view holder type and this abstract logic.
 *
 * @param VH the [RecyclerView.ViewHolder] type used by the concrete adapter
 * @param cardItemOpenedListener notified when a card finishes its expand animation
 *
 * @see ExpandableCardItem for the data model
 * @see CardItemOpenedListener for the after-expand callback
 */
abstract class CardExpansionAdapter<VH : RecyclerView.ViewHolder>(
    private val cardItemOpenedListener: CardItemOpenedListener
) : RecyclerView.Adapter<VH>() {
    /**
     * Only one card is expanded at a time; -1 in expandedPosition means none.
     */
    var expandedViewHolder: VH? = null
    var expandedPosition: Int = -1

    /**
     * Returns the parent container view that is measured and animated during card expansion.
     *
     * @param holder the view holder of the card being animated
     * @return the [ViewGroup] whose bounds will be animated via [TransitionManager]
     */
    abstract fun getCardContainer(holder: VH): ViewGroup

    /**
     * Returns the detail view that is shown or hidden when a card is toggled,
     * or `null` if the card has no expandable section.
     *
     * @param holder the view holder of the card being animated
     */
    abstract fun getCardDetailView(holder: VH): View?

    /**
     * Returns the underlying data array held by this adapter.
     */
    abstract fun getCardItems(): ArrayList<ExpandableCardItem>

    /**
     * Returns the data-array index of the given [expandableCardItem].
     *
     * @param expandableCardItem the card item to look up
     * @return the zero-based index in the data array
     */
    abstract fun getCardPosition(expandableCardItem: ExpandableCardItem): Int

    /**
     * Binds an [ExpandableCardItem] to the view holder, restoring expanded state
     * when the item was previously opened.
     *
     * @param holder the view holder to bind
     * @param expandableCardItem the card data to display
     * @param bindPosition the data-array position of [expandableCardItem]
     */
    open fun bindCard(holder: VH, expandableCardItem: ExpandableCardItem, bindPosition: Int) {
        if (expandableCardItem.state == CardState.OPEN) {
            // Bind also reopens recycled holders, so the listener can fire again on scroll.
            animateCard(true, holder.adapterPosition, holder)
            // Records the bound holder so a later click can collapse it.
            expandedViewHolder = holder
            expandedPosition = bindPosition
        } else {
            animateCard(false, holder.adapterPosition, holder)
        }
    }

    /**
     * Transitions a card's detail view between visible and hidden with an animated bounds change.
     *
     * @param open `true` to expand, `false` to collapse
     * @param position position reported to the listener once the expand animation ends,
     * if it is within the current item count
     * @param holder the view holder being animated
     */
    fun animateCard(open: Boolean, position: Int, holder: VH) {
        if (open) {
            val transition = ChangeBounds()
            transition.addListener(object : Transition.TransitionListener {
                override fun onTransitionEnd(transition: Transition) {
                    // Read when the animation ends, because the list may have shrunk meanwhile; an
                    // out-of-range position, including -1, is not reported.
                    val currentListSize = itemCount
                    if (position in 0..<currentListSize) {
                        cardItemOpenedListener.onPositionOpened(position)
                    }
                }

                override fun onTransitionCancel(transition: Transition) {}
                override fun onTransitionPause(transition: Transition) {}
                override fun onTransitionResume(transition: Transition) {}
                override fun onTransitionStart(transition: Transition) {}
            })
            // Must come before the visibility change so the layout change is animated.
            TransitionManager.beginDelayedTransition(getCardContainer(holder), transition)
            getCardDetailView(holder)?.visibility = View.VISIBLE
            onCardOpened(holder)
        } else {
            // Collapsing is immediate, with no transition and no listener call.
            getCardDetailView(holder)?.visibility = View.GONE
        }
    }

    /**
     * Toggles the card between expanded and collapsed states.
     *
     * If the tapped card is collapsed: closes any previously expanded card, then opens
     * the tapped one. If the card is already open: collapses it.
     *
     * @param holder the clicked view holder
     * @param expandableCardItem the card data to toggle
     */
    open fun onCardClicked(holder: VH, expandableCardItem: ExpandableCardItem) {
        if (expandableCardItem.state == CardState.CLOSED) {
            // Collapses the previously open holder and marks every item closed before opening this
            // one, keeping at most one OPEN item.
            expandedViewHolder?.let {
                animateCard(false, it.adapterPosition, it)
                getCardItems().forEach { item ->
                    item.state = CardState.CLOSED
                }
            }
            animateCard(true, holder.adapterPosition, holder)
            expandedViewHolder = holder
            // Taken from the data array, not adapterPosition, so it is the item index.
            expandedPosition = getCardPosition(expandableCardItem)
            expandableCardItem.state = CardState.OPEN
        } else {
            animateCard(false, holder.adapterPosition, holder)
            expandedViewHolder = null
            expandedPosition = -1
            expandableCardItem.state = CardState.CLOSED
        }
    }

    /**
     * Called when a card is opened, right after its detail view is made visible.
     *
     * Override to perform additional work such as populating detail views
     * or updating button visibility. The base implementation does nothing.
     *
     * @param holder the view holder whose card was just opened
     */
    protected open fun onCardOpened(holder: VH) {
        // override here
    }

}
