/*
 * Binds each item of a fixed list to a view holder created by reflection from viewHolderClass.
 * Before binding, it copies the adapter's enabled, showRadio and showSettings flags to the holder.
 * Row and radio clicks go to ExpandClickListener, and settings icon clicks go to
 * ItemClickListener, which forwards them to clickListener. The radio is checked only on the row at
 * selectedPosition.
 */
package elnezo.twolined.list

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.factories.shared.ValueCallback
import java.io.Serializable
import kotlin.reflect.KClass
import unnamed.ExpandClickListener

/**
 * For generic Class T which returns result to the given ValueCallback when settings item clicked
 */
abstract class TwoLinedAdapter<T : Serializable, VH : TwoLinedViewHolder<T>>(
    val items: List<T>,
    val context: Context,
    val viewHolderClass: KClass<VH>,
    var clickListener: ValueCallback? = null) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    abstract fun bindItem(item: T, position: Int)

    /**
     * -1 matches no position, so no row shows checked.
     */
    var selectedPosition: Int = -1

    var enabled: Boolean = true

    var showRadio = true

    var showSettings = true

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val d1 = holder as VH
        d1.enabled = enabled
        d1.showRadio = showRadio
        d1.showSettings = showSettings
        val serializable = items[position]
        d1.bind(serializable, items, position)

        d1.itemView.setOnClickListener(ExpandClickListener(0, position, this, d1, serializable))
        d1.settingsIcon.setOnClickListener(ItemClickListener(this, serializable, position))
        d1.radioButton.setOnClickListener(ExpandClickListener(1, position, this, d1, serializable))

        d1.radioButton.isChecked = position == selectedPosition
        // The radio's current enabled state is combined with the flag, and the title and subtitle
        // then follow the radio's resulting state.
        d1.radioButton.isEnabled = d1.enabled && d1.radioButton.isEnabled

        d1.titleView.isEnabled = d1.enabled && d1.radioButton.isEnabled
        d1.subtitleView.isEnabled = d1.enabled && d1.radioButton.isEnabled

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return buildViewHolder(parent, viewType)
    }

    open fun buildViewHolder(parent: ViewGroup, viewType: Int): VH {
        val inflater = LayoutInflater.from(parent.context)
        // The first constructor must take (context, inflater, parent) like TwoLinedViewHolder; if
        // the class has no constructor, the !! throws NullPointerException.
        return viewHolderClass.constructors.firstOrNull()!!.call(context, inflater, parent)
    }

}
