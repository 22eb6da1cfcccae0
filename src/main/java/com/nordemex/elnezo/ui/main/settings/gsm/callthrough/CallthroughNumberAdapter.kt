/*
 * Adapts call-through numbers into two-line rows built by CallThroughNumberViewHolder, handing the
 * info-click callback to the base adapter. Both lateinit fields must be assigned before bindItem
 * runs, or Kotlin throws UninitializedPropertyAccessException.
 */
package com.nordemex.elnezo.ui.main.settings.gsm.callthrough

import android.content.Context
import app.ui.call.CallthroughHelper
import app.factories.shared.ValueCallback
import ui.callthrough.listener.CallthroughNumberListener
import elnezo.twolined.list.TwoLinedAdapter
import com.nordemex.elnezo.core.datamodel.callthrough.CallthroughNumber

class CallthroughNumberAdapter(
        list: List<CallthroughNumber>,
        context: Context,
        clickInfoListener: ValueCallback)
    : TwoLinedAdapter<CallthroughNumber, CallThroughNumberViewHolder>(
        list, context, CallThroughNumberViewHolder::class, clickInfoListener) {

    lateinit var callthroughNumberHelper: CallthroughHelper

    lateinit var selectCallThroughNumberListener: CallthroughNumberListener

    /**
     * Saves the item's number and ISO code through the helper first, then reports the item and its
     * position to the listener.
     */
    override fun bindItem(item: CallthroughNumber, position: Int) {
        callthroughNumberHelper.saveCallthrough(context, item.phoneNumber, item.iso31662)
        selectCallThroughNumberListener.onCallthroughNumberSelected(item, position)
    }
}
