package elnezo.twolined.list

import android.view.View
import java.io.Serializable

/**
 * Passes a click on an item's settings icon to the adapter's ValueCallback
 */
class ItemClickListener(val adapter: TwoLinedAdapter<*, *>, val item: Serializable, val position: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        // Nothing happens when no clickListener is set.
        adapter.clickListener?.onValueSelected(item, position)
    }

}
