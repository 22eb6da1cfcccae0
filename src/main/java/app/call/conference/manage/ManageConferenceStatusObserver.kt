package app.call.conference.manage

import app.di.network.Resource
import com.nordemex.elnezo.core.network.Status
import com.nordemex.elnezo.ui.main.call.callview.conference.manage.ManageConferenceFragment
import u.o.q

/**
 * Refreshes the conference view once loading ends, whether it succeeded or failed; a loading
 * status does nothing.
 */
class ManageConferenceStatusObserver(private val fragment: ManageConferenceFragment, private val conferenceId: String) : q {

    override fun a(data: Any?) {
        when ((data as Resource<*>?)?.status) {
            Status.SUCCESS -> {
                fragment.updateConferenceView(conferenceId)
            }

            Status.ERROR -> {
                fragment.updateConferenceView(conferenceId)
            }

        }

    }

}
