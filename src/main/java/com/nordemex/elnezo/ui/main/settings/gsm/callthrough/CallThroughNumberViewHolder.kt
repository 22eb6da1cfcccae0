/*
 * Binds one call-through number to a two-line list row, titled with the country name that Locale
 * derives from its ISO code in the device language, with subtitle and settings icon hidden and the
 * radio button enabled.
 */
package com.nordemex.elnezo.ui.main.settings.gsm.callthrough

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import elnezo.twolined.list.TwoLinedViewHolder
import com.nordemex.elnezo.core.datamodel.callthrough.CallthroughNumber
import java.util.Locale

class CallThroughNumberViewHolder(context: Context, inflater: LayoutInflater,
                                  parent: ViewGroup)
    : TwoLinedViewHolder<CallthroughNumber>(context, inflater, parent) {

    override fun bind(item: CallthroughNumber, list: List<CallthroughNumber>, pos: Int) {
        val locale = Locale("", item.iso31662)
        titleView.text = locale.displayCountry
        subtitleView.visibility = View.GONE
        settingsIcon.visibility = View.GONE
        radioButton.isEnabled = true
    }
}
