/*
 * Runs the follow-up steps once user data is available. It reports registration as false, chains
 * module loading through two observers, refreshes the title and loads voice control extensions.
 * After a return from background, it re-registers call events and fetches call records. If
 * call-through is inactive and the intent carries meeting information, it resolves the meeting
 * link to invitation credentials and hands the result to ConferenceInvitationObserver.
 */
package app.callforwarding

import androidx.lifecycle.MutableLiveData

import app.di.network.Resource
import app.session.Session
import com.nordemex.elnezo.ui.main.UserDataErrorHandler

class UserDataLoader(private val callback: UserDataErrorHandler) : Runnable {

    override fun run() {
        callback.activity.sessionHandler.onRegistrationChanged(false)

        val dHelper = callback.activity.dataHelper

        // store result for further processing
        val modules = MutableLiveData<Boolean>()
        val modulesData = dHelper.dataRepository.network.getUserInfoModules()
        // UserModulesObserver posts its outcome into modules, and UserModuleStateObserver reacts
        // to that, so the fetch and its handling meet only through this LiveData.
        modulesData.observe(dHelper.activity,
            UserModulesObserver(dHelper, modules)
        )
        modules.observe(callback.activity,
            UserModuleStateObserver(callback.activity)
        )

        callback.activity.refreshMainTitle()

        callback.activity.dataHelper.loadVoiceControlExtensions(callback.activity.extensionService, 1)

        // The flag is reset right after, so this block runs once per return from background.
        if (callback.activity.wasInBackground) {
            callback.activity.registerCallEvents()

            callback.activity.fetchCallRecords()

            // Reset flag
            callback.activity.wasInBackground = false
        }

        if (!Session.callThroughActive) {
            // check for meeting url
            if (callback.activity.intent.hasExtra("scheduledMeetingInformation")) {
                // get meeting information
                val bundle = callback.activity.intent.getBundleExtra("scheduledMeetingInformation")

                val meetingURL = bundle?.getString("scheduledMeetingLink")

                // A missing or empty link skips the lookup, but the extra is still removed below,
                // so the same intent is not handled again.
                if (meetingURL != null && !meetingURL.isEmpty()) {
                    // get access data
                    val dataHelper = callback.activity.dataHelper
                    val resultHandler = MutableLiveData<Resource<*>>()

                    val accessData = dataHelper.dataRepository.network.getConferenceInvitationCredentials(
                        meetingURL
                    )
                    accessData.observe(dataHelper.activity,
                        ResultForwarder(resultHandler)
                    )

                    // call invitation observer
                    resultHandler.observe(callback.activity,
                        ConferenceInvitationObserver(callback.activity)
                    )
                }

                // Reset meeting link
                callback.activity.intent.removeExtra("scheduledMeetingInformation")
            }
        }
    }
}
