/*
 * Refreshes the manage-conference screen for one conference when a request finishes, whether it
 * succeeded or failed. Loading and null results change nothing. The conference id is fixed when
 * the observer is created.
 */
package app.call.conference.manage

import androidx.lifecycle.Observer

import app.di.network.Resource
import com.nordemex.elnezo.core.network.Status
import com.nordemex.elnezo.ui.main.call.callview.conference.manage.ManageConferenceFragment

class ManageConferenceStatusObserver(private val fragment: ManageConferenceFragment, private val conferenceId: String) : Observer<Any?> {

    override fun onChanged(data: Any?) {
        when ((data as Resource<*>?)?.status) {
            Status.SUCCESS -> {
                fragment.updateConferenceView(conferenceId)
            }

            Status.ERROR -> {
                fragment.updateConferenceView(conferenceId)
            }

            else -> {}
        }

    }

}
