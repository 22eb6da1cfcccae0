/*
 * On a long press, copies the entry's number text using the owning adapter's context and
 * formatter, and returns true so the long click counts as consumed.
 */
package app.conference.detail.adapter

import android.view.View
import app.factories.shared.PhoneNumberCopier

class CopyNumberLongClickListener(private val adapter: ConferenceDetailNumberAdapter, private val numberEntry: Pair<Int, String>) : View.OnLongClickListener {
    override fun onLongClick (v: View): Boolean {
        // copy the selected number
        PhoneNumberCopier().copyPhoneNumber(adapter.context, adapter.formatter, numberEntry.second)
        return true
    }
}
