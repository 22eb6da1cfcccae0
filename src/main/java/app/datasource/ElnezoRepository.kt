/*
 * Routes the app's API calls to one of two stores behind the ElnezoApi interface. Call records,
 * voicemail, function keys, callthrough numbers and audio conference list and service data go
 * through getActiveService. That method picks the network repository when the device has
 * connectivity and the database repository otherwise, and it decides again on every call. Login,
 * contact search, call forwarding, click-to-dial, sessions, conference control and VOIP settings
 * always go to the network. Where return types are declared, callers get a MutableLiveData of
 * Resource values to observe rather than a direct result.
 */
package app.datasource

import android.content.Context
import android.util.Log
import app.di.network.ElnezoBaseApi
import app.di.network.ElnezoApi
import app.di.network.Resource
import app.phonebook.AppUtils
import com.nordemex.elnezo.core.datamodel.DatabaseRepository
import com.nordemex.elnezo.core.datamodel.call.Click2Dial
import com.nordemex.elnezo.core.datamodel.callforward.Profile
import com.nordemex.elnezo.core.datamodel.callforward.Rule
import com.nordemex.elnezo.core.datamodel.conference.AudioConference
import com.nordemex.elnezo.core.datamodel.conference.AudioConferenceAvailableData
import com.nordemex.elnezo.core.datamodel.conference.AudioConferenceData
import com.nordemex.elnezo.core.datamodel.userinfo.devicedata.DeviceData
import com.nordemex.elnezo.core.datamodel.userinfo.session.SessionInformation
import com.nordemex.elnezo.core.datamodel.voicemail.Voicemail
import com.nordemex.elnezo.core.network.NetworkRepository
import java.util.ArrayList
import javax.inject.Inject
import androidx.lifecycle.MutableLiveData

class ElnezoRepository @Inject constructor(private val context: Context, online: NetworkRepository, offline: DatabaseRepository):
        ElnezoApi {

    val network: NetworkRepository = online
    /**
     * An alias getter that returns the same instance as network, not a separate repository.
     */
    val networkRepository: NetworkRepository get() = network
    /**
     * Inside this class it is read only by getActiveService, as the offline fallback.
     */
    val database: DatabaseRepository = offline


    /*
    user related part of api
     */
    override fun searchContacts(type: String, search: String, offset:Int, pageSize: Int, sort: String) = network.searchContacts(type, search, offset, pageSize, sort)

    override fun login(username: String, password: String, deviceName: String, captchaResponse: String, captchaType: String) = network.login(username, password, deviceName, captchaResponse, captchaType)

    /**
     * Goes through getActiveService, so without connectivity the records come from the database
     * instead of the server.
     */
    override fun getCallRecords(offlineNumber: Int, type: String, older: String, newer: String) = getActiveService().getCallRecords(offlineNumber, type, older, newer)

    override fun getCallRecord(timestamp: String) = getActiveService().getCallRecord(timestamp)

    override fun updateCallforwardingPassword(username: String, captchaResponse: String, captchaType: String) = network.updateCallforwardingPassword(username, captchaResponse, captchaType)

    /**
     * Simulate empty response: loading, then success without data
     */
    fun emptyResponse(): MutableLiveData<Resource<Unit>> = MutableLiveData<Resource<Unit>>().apply {
        // Uses postValue, so this can be called from any thread, and neither the network nor the
        // database is contacted.
        postValue(Resource.loading(null))
        postValue(Resource.success(null))
    }
    
    
    override fun getVoiceMailMwi(customer: String, extension: String) = getActiveService().getVoiceMailMwi(customer, extension)
    
    override fun setVoiceMailMwi(customer: String, extension: String, id: String, enabled: Boolean) = getActiveService().setVoiceMailMwi(customer, extension, id, enabled)
    
    override fun getVoicemails(customer: String, extension: String, limit: Int): MutableLiveData<Resource<ArrayList<Voicemail>>> = getActiveService().getVoicemails(customer, extension, limit)

    override fun getVoicemailData(customer: String, extension: String, id: String) = getActiveService().getVoicemailData(customer, extension, id)

    /** Sends voicemail [id] by e-mail to [email]; needs the backend, so it always goes online. */
    fun forwardVoicemail(id: String, email: String, subject: String, message: String) = network.forwardVoicemail(email, subject, message, id)

    override fun deleteVoiceMail(customer: String, extension: String, id: String): MutableLiveData<Resource<Unit>> {
        // isBlank is true for an empty id and for a whitespace-only id such as "  ". Either one
        // returns the canned loading/success pair, and neither store is called.
        if (id.isBlank()) {
            return emptyResponse()
        }

        return getActiveService().deleteVoiceMail(customer, extension, id)
    }


    override fun deleteAllVoiceMails(customer: String, extension: String) = getActiveService().deleteAllVoiceMails(customer, extension)

    override fun getCallthroughNumbers() = getActiveService().getCallthroughNumbers()

    /**
     * Has no override, so it is not part of ElnezoApi; callers need the concrete ElnezoRepository
     * type to reach it. It has no offline path.
     */
    fun createCallthroughRegistration(phoneNumber: String, deviceData: DeviceData) = network.createCallthroughRegistration(phoneNumber, deviceData)

    /***
     * FunctionKeys
     */
    override fun getFunctionKeys() = getActiveService().getFunctionKeys()

    /**
     * Conferences
     */

    override fun getAudioConferenceService(serviceId: Int): MutableLiveData<Resource<AudioConferenceData>> = getActiveService().getAudioConferenceService(serviceId)

    override fun getAudioConferences(pagesize: Int, offset: Int, search: String): MutableLiveData<Resource<List<AudioConference>>> = getActiveService().getAudioConferences(pagesize, offset, search)


    /**
     * Click2dial
     */

    override fun getClick2DialProfiles(): MutableLiveData<Resource<List<Click2Dial>>> = network.getClick2DialProfiles()

    /**
     * Click2Dial profiles are read and deleted only through the network, even when the device is
     * offline.
     */
    override fun deleteClick2DialProfile(serviceId: Int): MutableLiveData<Resource<Unit>> = network.deleteClick2DialProfile(serviceId)


    /**
     * Session info
     */

    fun createSession(forceCreation: Boolean, identifier: String, pushToken: String, sipUsername: String?, provider: String): MutableLiveData<Resource<SessionInformation>>
            = network.createSip(forceCreation, identifier, pushToken, sipUsername, provider)

    /**
     * Audio Conference available
     */

    override fun getAudioConferenceAvailableData(pageSize: Int, search: String): MutableLiveData<Resource<List<AudioConferenceAvailableData>>> = network.getAudioConferencesAvailable(pageSize, search)


    /**
     * Call forward profiles
     */
    override fun getCallforwardingDestinations() = network.getCallforwardingDestinations()

    override fun getCallforwardingProfiles(): MutableLiveData<Resource<ArrayList<Profile>>> = network.getCallforwardingProfiles()

    fun getDestinations(filter: String, page: Int, perPage: Int, search: String, sort: String) = network.getCallforwardingDestinationsAll(filter, page, perPage, search, sort)

    /**
     * Hands the number unchanged to the network's createPhonenumber; there is no database
     * fallback.
     */
    override fun getCallforwardingDestination(phoneNumber: String) = network.createPhonenumber(phoneNumber)

    override fun updateCallforwardingRule(rule: Rule): MutableLiveData<Resource<Rule>> = network.updateCallforwardingProfile(rule)

    override fun activateCallforwardingProfile(profileId: String): MutableLiveData<Resource<Unit>> = network.activateCallforwardingProfile(profileId)

    override fun getPreferredDevice() = network.getPreferredDevice()

    override fun getPreferredDeviceFor(type: String, id: Int) = network.setPreferredDevice(type, id)

    /**
     * Session metadata
     */

    fun logoutSession(): MutableLiveData<Resource<Unit>> = network.logout()

    /**
     * Fetched user info found no stored SIP user to belong to, so only the session holds it.
     */
    fun onUserInfoUpdateFailed() {
        // Only logs a warning; nothing is retried or written.
        Log.w("ElnezoRepository", "user info not stored: no SIP user in the database")
    }


    /**
     * Audio conference handling
     */
    fun patchConference(conferenceUuid: String, muted: Boolean?, locked: Boolean?): MutableLiveData<Resource<Unit>> = network.patchConference(muted, locked, conferenceUuid)

    /**
     * Arguments pass through in the same order and nulls stay null, unlike patchConference, which
     * moves the conference uuid to the end of the network call.
     */
    fun updateConferenceMember(conferenceUuid: String, memberUuid: String, muted: Boolean?, raiseHand: Boolean?, rename: String?)
            = network.patchConferenceMember(conferenceUuid, memberUuid, muted, raiseHand, rename)


    //select correct service, online or offline
    fun getActiveService(): ElnezoBaseApi {
        // The check is made on every call and never cached. If connectivity changes between two
        // calls, the calls can reach different stores: for example, getVoicemails made while
        // online reads from the server, and a later deleteVoiceMail made while offline goes to the
        // database.
        if (AppUtils.isNetworkAvailable(context)) {
            return network
        } else {
            return database
        }
    }

    /**
     * VOIP Settings
     */

    fun updateVoipSettings(gsm_only: Boolean, dnd: Boolean): MutableLiveData<Resource<Unit>> {
        // Always goes online; there is no database fallback for VOIP settings.
        return network.updateVoipSettings(gsm_only, dnd)
    }
}
