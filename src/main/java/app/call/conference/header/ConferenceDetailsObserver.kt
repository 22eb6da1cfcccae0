/*
 * Fills the conference header dialog's phone list once the conference details load. Each external
 * number becomes a row with the call icon, added after the rows already there, and the
 * RecyclerView is told to redraw. Errors are logged, and loading and other states are ignored.
 */
package app.call.conference.header

import androidx.lifecycle.Observer

import androidx.recyclerview.widget.RecyclerView
import app.di.network.Resource
import android.util.Log
import com.nordemex.elnezo.core.datamodel.conference.AudioConferenceData
import com.nordemex.elnezo.core.network.Status
import mobile.app.sunrise.cloudpbx.R

class ConferenceDetailsObserver(private val dialog: ConferenceHeaderDialogFragment) : Observer<Any?> {

    override fun onChanged(data: Any?) {
        when ((data as Resource<*>?)?.status) {
            Status.SUCCESS -> {
                val newPhoneNumbers = ArrayList<Pair<Int, String>>()
                val conferenceData: AudioConferenceData? = data?.data as AudioConferenceData?
                conferenceData?.externalPhoneNumbers?.forEach { number ->
                    newPhoneNumbers.add(Pair(R.drawable.ic_icon_call_solid_black, number))
                }
                // Adding to dialog.phoneNumbers works because that same list object backs the
                // phone adapter; every SUCCESS emission appends the numbers again.
                dialog.phoneNumbers.addAll(newPhoneNumbers)
                val root = dialog.findHeaderView(R.id.conference_header_dialog_phone_rv) as RecyclerView
                root.adapter?.notifyDataSetChanged()
            }

            Status.ERROR -> {
                Log.e("ConferenceDetailDialogFragment", "Error loading conference details: $data")
            }

            else -> {
            }
        }
    }

}
