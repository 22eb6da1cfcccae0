/*
 * Inflates item_two_lined and looks up its title, subtitle, radio button and settings icon once
 * per holder. The adapter sets showRadio, enabled and showSettings before calling bind, and bind
 * applies the two visibility flags. Subclasses override bind to fill in the item's text and must
 * call super.
 */
package elnezo.twolined.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView
import mobile.app.sunrise.cloudpbx.R

/**
 * For generic Class T.
 */
abstract class TwoLinedViewHolder<T : Any?>(val context: Context, inflater: LayoutInflater,
                                            parent: ViewGroup) : RecyclerView.ViewHolder(inflater.inflate(R.layout.item_two_lined, parent, false)) {

    var titleView: TextView = itemView.findViewById(R.id.call_with_title)
    var subtitleView: TextView = itemView.findViewById(R.id.call_with_subtitle)
    var radioButton: RadioButton = itemView.findViewById(R.id.call_with_rb)
    var settingsIcon: ImageView = itemView.findViewById(R.id.call_with_settings)

    var showRadio = true

    var enabled = true

    var showSettings = true

    /**
     * Set enabled to false to disable the title, subtitle and radioButton views
     * Default is enabled: true
     * Default is showRadio: true
     */
    @CallSuper
    open fun bind(item: T, list: List<T>, position: Int) {
        // GONE removes the view from the row layout instead of leaving an empty gap, for both the
        // radio and the settings icon.
        radioButton.visibility = if (showRadio) View.VISIBLE else View.GONE
        settingsIcon.visibility = if (!showSettings) View.GONE else View.VISIBLE
    }

}
