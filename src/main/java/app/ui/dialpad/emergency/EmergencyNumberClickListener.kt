/*
 * Row click handler that calls the row's number through the adapter's call controller, bypassing
 * dialpadListener and the preferences.
 */
package app.ui.dialpad.emergency

import android.view.View

class EmergencyNumberClickListener(
    private val adapter: EmergencyButtonAdapter,
    private val number: String
) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        adapter.callHelper.callNumber(adapter.owner, number)
    }
}
