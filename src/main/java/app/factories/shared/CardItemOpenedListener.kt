package app.factories.shared

import androidx.recyclerview.widget.RecyclerView

/**
 * Interface that listens to when an item is opened in the recyclerview.
 */
interface CardItemOpenedListener {

    /**
     * Supplies the list that scrolling runnables act on.
     */
    fun getRecyclerView(): RecyclerView
    /**
     * Called with an in-range adapter position after a card has finished expanding.
     */
    fun onPositionOpened(position: Int)

}
