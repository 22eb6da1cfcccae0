/*
 * On long press, copies the row's number with the holder's context and MessageDisplay; returning
 * true marks the long press as consumed.
 */
package app.settings.inbound

import android.view.View

import app.factories.shared.PhoneNumberCopier

class InboundNumberLongClickListener(private val holder: InboundNumberViewHolder, private val number: String) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        PhoneNumberCopier().copyPhoneNumber(holder.context, holder.helper, number)
        return true
    }
}
