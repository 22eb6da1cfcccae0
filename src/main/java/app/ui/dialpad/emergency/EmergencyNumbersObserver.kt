/*
 * Reacts to the database query for the current country's emergency numbers. A successful non-empty
 * result fills the shared list, shows the info text and swaps the single button for the
 * RecyclerView. An error falls back to the single button for the dialed number.
 */
package app.ui.dialpad.emergency

import android.view.View
import androidx.lifecycle.Observer
import app.di.network.Resource
import com.nordemex.elnezo.core.datamodel.emergency.EmergencyNumber
import com.nordemex.elnezo.core.network.Status

class EmergencyNumbersObserver(
    private val fragment: EmergencyDialogFragment
) :
    Observer<Resource<List<EmergencyNumber>>> {
    override fun onChanged(t: Resource<List<EmergencyNumber>>?) {
        // A null resource, or any status other than SUCCESS and ERROR, changes nothing.
        when (t?.status) {
            Status.SUCCESS -> {
                t?.data?.let {
                    // An empty result changes nothing, so neither the list nor the single button
                    // is shown.
                    if(it.isNotEmpty()) {
                        // Entries are appended to the shared list without clearing it first, so
                        // each SUCCESS emission adds its numbers to those already there.
                        for (i: EmergencyNumber in it) {
                            fragment.emergencyButtonList.add(i.emergencyNumber)
                        }
                        fragment.dialog_emergency_info_text.visibility = View.VISIBLE
                        fragment.emergencyDialogAdapter.notifyDataSetChanged()
                        fragment.dialog_emergency_button_container.visibility =
                            View.GONE
                        fragment.dialog_emergency_button_rv.visibility = View.VISIBLE
                    }
                }
            }
            Status.ERROR -> {
                // With no numberToDial, an error leaves the dialog with neither button.
                fragment.numberToDial?.let {
                    fragment.showEmergencyButton(it)
                }
            }
            else -> {
            }
        }
    }

}
