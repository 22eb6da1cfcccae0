/*
 * Exposes the app's backend operations as methods that each return an observable
 * MutableLiveData<Resource<T>>, with one method per remote endpoint. Nearly every method passes a
 * block to makeCall. Inside that block it builds a request object or query map from its arguments,
 * calls one method on one of five injected service interfaces, and hands that call's result to
 * setResult. The repository keeps no state of its own beyond those five service references, and
 * only forwardVoicemail also reads the global Session. The ElnezoApi overrides at the end do no
 * work themselves and forward their arguments to other methods of this class.
 */
package com.nordemex.elnezo.core.network

import app.di.network.ElnezoApi
import app.di.network.Resource
import app.session.Session
import com.nordemex.elnezo.core.datamodel.appusage.InAppRatingTag
import com.nordemex.elnezo.core.datamodel.call.Click2Dial
import com.nordemex.elnezo.core.datamodel.call.Click2DialCalls
import com.nordemex.elnezo.core.datamodel.conference.ConferenceInvitationAccessData
import com.nordemex.elnezo.core.datamodel.emergency.EmergencyNumberData
import com.nordemex.elnezo.core.datamodel.extension.Extension
import com.nordemex.elnezo.core.datamodel.phonebook.PhonebookPrivate
import com.nordemex.elnezo.core.datamodel.userinfo.settings.PhoneVoipSettings
import com.nordemex.elnezo.core.datamodel.userinfo.settings.UserSettings
import com.nordemex.elnezo.core.datamodel.video.VideoAuthInformation
import com.nordemex.elnezo.core.datamodel.callforward.Destination
import com.nordemex.elnezo.core.datamodel.callforward.Profile
import com.nordemex.elnezo.core.datamodel.callforward.Rule
import com.nordemex.elnezo.core.datamodel.callrecord.CallRecord
import com.nordemex.elnezo.core.datamodel.callthrough.CallthroughNumber
import com.nordemex.elnezo.core.datamodel.callthrough.CallthroughRegistration
import com.nordemex.elnezo.core.datamodel.conference.AudioConference
import com.nordemex.elnezo.core.datamodel.conference.AudioConferenceAvailableData
import com.nordemex.elnezo.core.datamodel.conference.AudioConferenceData
import com.nordemex.elnezo.core.datamodel.functionkey.FunctionKey
import com.nordemex.elnezo.core.datamodel.login.Login
import com.nordemex.elnezo.core.datamodel.mwi.MessageWaitingIndicator
import com.nordemex.elnezo.core.datamodel.search.Search
import com.nordemex.elnezo.core.datamodel.userinfo.UserInfo
import com.nordemex.elnezo.core.datamodel.userinfo.devicedata.DeviceData
import com.nordemex.elnezo.core.datamodel.userinfo.session.SessionInformation
import com.nordemex.elnezo.core.datamodel.userinfo.settings.PreferredDevice
import com.nordemex.elnezo.core.datamodel.voicemail.Voicemail
import com.nordemex.elnezo.core.network.api.CallHistoryApi
import com.nordemex.elnezo.core.network.api.ElnezoBackendApi
import com.nordemex.elnezo.core.network.api.ConferenceAudioVideoManagerApi
import com.nordemex.elnezo.core.network.api.VoiceControlApi
import com.nordemex.elnezo.core.network.api.VoiceMailApi
import com.nordemex.elnezo.core.network.request.CallthroughRequest
import com.nordemex.elnezo.core.network.request.Click2DialRequest
import com.nordemex.elnezo.core.network.request.Click2DialSource
import com.nordemex.elnezo.core.network.request.ConferenceMemberRequest
import com.nordemex.elnezo.core.network.request.ConferenceRequest
import com.nordemex.elnezo.core.network.request.EmailForwardRequest
import com.nordemex.elnezo.core.network.request.ForgotPasswordRequest
import com.nordemex.elnezo.core.network.request.InAppRatingRequest
import com.nordemex.elnezo.core.network.request.LoginRequest
import com.nordemex.elnezo.core.network.request.MwiRequest
import com.nordemex.elnezo.core.network.request.PhoneVoipSettingsRequest
import com.nordemex.elnezo.core.network.request.PhonenumberRequest
import com.nordemex.elnezo.core.network.request.PreferredDeviceRequest
import com.nordemex.elnezo.core.network.request.SipInformationRequest
import com.nordemex.elnezo.core.network.request.SubscribeConferenceRequest
import okhttp3.ResponseBody
import androidx.lifecycle.MutableLiveData

/**
 * Each constructor parameter is a public val, so callers can reach the service interfaces directly
 * as well as through these wrappers. Every method below that reaches the network uses exactly one
 * of the five services.
 */
class NetworkRepository (val elnezoBackendApiService: ElnezoBackendApi.Service,
                         val voiceControlApiService: VoiceControlApi.Service,
                         val voiceMailApiService: VoiceMailApi.Service,
                         val conferenceAudioVideoManagerApiService: ConferenceAudioVideoManagerApi.Service,
                         val callHistoryApiService: CallHistoryApi.Service) : ElnezoApi {
    /**
     * This cancel goes through the voice-control service, the same one initialiseClick2DialCall
     * and putConferenceMember use to start calls.
     */
    fun cancelClick2DialCall(callId: String): MutableLiveData<Resource<Unit>> = makeCall {
        val result = voiceControlApiService.cancelClick2DialCall(callId)
        setResult(result)
    }

    fun closeConference(conferenceId: String): MutableLiveData<Resource<Unit>> = makeCall {
        val result = conferenceAudioVideoManagerApiService.closeConference(conferenceId)
        setResult(result)
    }

    /**
     * Only operatingSystem, manufacturer and phoneModel are copied out of deviceData, in that
     * order after the number. Any other DeviceData fields are not part of the
     * CallthroughRegistration.
     */
    fun createCallthroughRegistration(number: String, deviceData: DeviceData): MutableLiveData<Resource<Unit>> = makeCall {
        val result = elnezoBackendApiService.createCallthroughRegistration(CallthroughRegistration(number, deviceData.operatingSystem, deviceData.manufacturer, deviceData.phoneModel))
        setResult(result)
    }

    /**
     * The number is wrapped in a Click2DialSource before it goes into the request with the name.
     * The result is typed as a list of Click2Dial profiles rather than a single profile.
     */
    fun createClick2DialProfile(number: String, name: String): MutableLiveData<Resource<List<Click2Dial>>> = makeCall {
        val result = elnezoBackendApiService.createClick2DialProfile(Click2DialRequest(Click2DialSource(number), name))
        setResult(result)
    }

    /**
     * All five arguments go into one SipInformationRequest in the order given. deviceName is the
     * only nullable one and is passed through unchanged, including when it is null.
     */
    fun createSip(sandbox: Boolean, identifier: String, pushToken: String, deviceName: String?, provider: String): MutableLiveData<Resource<SessionInformation>> = makeCall {
        setResult(elnezoBackendApiService.createSip(SipInformationRequest(sandbox, identifier, pushToken, deviceName, provider)))
    }

    fun deleteCallRecord(timestamp: String): MutableLiveData<Resource<Unit>> = makeCall {
        setResult(callHistoryApiService.deleteCallRecord(timestamp))
    }

    fun deleteCallRecords(): MutableLiveData<Resource<Unit>> = makeCall {
        setResult(callHistoryApiService.deleteCallRecords())
    }

    fun deleteConferenceAudioSubscriptionService(subscriptionId: Int): MutableLiveData<Resource<Unit>> = makeCall {
        setResult(elnezoBackendApiService.deleteConferenceAudioSubscriptionService(subscriptionId))
    }

    fun deleteConferenceMember(conferenceUuid: String, memberUuid: String): MutableLiveData<Resource<Unit>> = makeCall {
        setResult(conferenceAudioVideoManagerApiService.deleteConferenceMember(conferenceUuid, memberUuid))
    }

    /**
     * The whole timestamp list is sent in one request, not as one deleteCallRecord call per entry.
     */
    fun deleteMultipleCallRecords(timestamps: ArrayList<String>): MutableLiveData<Resource<Unit>> = makeCall {
        setResult(callHistoryApiService.deleteMultipleCallRecords(timestamps))
    }

    /**
     * The token comes from Session.userInfo. If the user info or its voiceToken is null, an empty
     * string goes into the EmailForwardRequest in its place, so the request is still built and
     * sent. The voicemail id is passed separately from the request body.
     */
    fun forwardVoicemail(email: String, subject: String, message: String, id: String): MutableLiveData<Resource<ResponseBody>> = makeCall {
        val voiceToken = Session.userInfo?.voiceToken ?: ""
        setResult(elnezoBackendApiService.forwardVoicemail(id, EmailForwardRequest(email, subject, message, voiceToken)))
    }

    fun getAllEmergencyNumbers(): MutableLiveData<Resource<List<EmergencyNumberData>>> = makeCall {
        setResult(elnezoBackendApiService.getAllEmergencyNumbers())
    }

    fun getAudioConferencesAvailable(conferenceId: Int, search: String): MutableLiveData<Resource<List<AudioConferenceAvailableData>>> = makeCall {
        setResult(elnezoBackendApiService.getAudioConferenceAvailable(conferenceId, search))
    }

    override fun getAudioConferenceService(restId: Int): MutableLiveData<Resource<AudioConferenceData>> = makeCall {
        setResult(elnezoBackendApiService.getAudioConferenceAudioService(restId))
    }

    /**
     * offset and pageSize are passed through as given, with no range check here.
     */
    override fun getAudioConferences(offset: Int, pageSize: Int, search: String): MutableLiveData<Resource<List<AudioConference>>> = makeCall {
        setResult(elnezoBackendApiService.getAudioConferenceSubscriptions(offset, pageSize, search))
    }

    override fun getCallRecord(timestamp: String): MutableLiveData<Resource<CallRecord>> = makeCall {
        setResult(callHistoryApiService.getCallRecord(timestamp))
    }

    /**
     * Only non-empty cursors are added to the query map, while num and type are always added. For
     * example, num=20, type="missed", older="" and newer="x" give the map {newer=x, num=20,
     * type=missed}.
     */
    override fun getCallRecords(num: Int, type: String, older: String, newer: String): MutableLiveData<Resource<ArrayList<CallRecord>>> = makeCall {
        val map = HashMap<String, String>()
        if (older.isNotEmpty()) map["older"] = older
        if (newer.isNotEmpty()) map["newer"] = newer
        map["num"] = num.toString()
        map["type"] = type
        setResult(callHistoryApiService.getCallRecords(map))
    }

    /**
     * getCallforwardingDestination at the end of the class forwards its uid here as phoneNumber.
     */
    fun createPhonenumber(phoneNumber: String): MutableLiveData<Resource<Destination>> = makeCall {
        setResult(elnezoBackendApiService.createPhonenumber(PhonenumberRequest(phoneNumber)))
    }

    override fun getCallforwardingDestinations(): MutableLiveData<Resource<List<Destination>>> = makeCall {
        setResult(elnezoBackendApiService.getCallforwardingDestinations())
    }

    /**
     * filter is left out when it is empty or exactly "all", and the comparison is case-sensitive,
     * so "All" would be sent. search and sort are always added, even when empty. For example,
     * filter="all", page=2, perPage=25, search="", sort="name" give {sort=name, search=, page=2,
     * per-page=25}.
     */
    fun getCallforwardingDestinationsAll(filter: String, page: Int, perPage: Int, search: String, sort: String): MutableLiveData<Resource<ArrayList<Destination>>> = makeCall {
        val map = HashMap<String, String>()
        if (filter.isNotEmpty() && filter != "all") map["filter"] = filter
        map["sort"] = sort
        map["search"] = search
        map["page"] = page.toString()
        map["per-page"] = perPage.toString()
        setResult(elnezoBackendApiService.getCallforwardingDestinationsAll(map))
    }

    override fun getCallforwardingProfiles(): MutableLiveData<Resource<ArrayList<Profile>>> = makeCall {
        setResult(elnezoBackendApiService.getCallforwardingProfiles())
    }

    override fun getCallthroughNumbers(): MutableLiveData<Resource<List<CallthroughNumber>>> = makeCall {
        setResult(elnezoBackendApiService.getCallthroughNumbers())
    }

    override fun getClick2DialProfiles(): MutableLiveData<Resource<List<Click2Dial>>> = makeCall {
        setResult(elnezoBackendApiService.getClick2DialProfiles())
    }

    fun getConferenceInvitationCredentials(conferenceId: String): MutableLiveData<Resource<ConferenceInvitationAccessData>> = makeCall {
        setResult(elnezoBackendApiService.getConferenceInvitationCredentials(conferenceId))
    }

    fun getExtension(number: String): MutableLiveData<Resource<Extension>> = makeCall {
        setResult(elnezoBackendApiService.getExtension(number))
    }

    override fun getFunctionKeys(): MutableLiveData<Resource<List<FunctionKey>>> = makeCall {
        setResult(elnezoBackendApiService.getFunctionKeys())
    }

    override fun getPreferredDevice(): MutableLiveData<Resource<PreferredDevice>> = makeCall {
        setResult(elnezoBackendApiService.getPreferredDevice())
    }

    /**
     * getPreferredDeviceFor at the end forwards here, so both methods send a
     * PreferredDeviceRequest.
     */
    fun setPreferredDevice(type: String, id: Int): MutableLiveData<Resource<PreferredDevice>> = makeCall {
        setResult(elnezoBackendApiService.setPreferredDevice(PreferredDeviceRequest(type, id)))
    }

    fun getPrivatePhonebook(): MutableLiveData<Resource<List<PhonebookPrivate>>> = makeCall {
        setResult(elnezoBackendApiService.getPrivatePhonebook())
    }

    // Always fails with a NullPointerException
    fun getUserGroups(): MutableLiveData<Resource<Any>> = makeCall<Any, Any> {
        // makeCall's two type arguments are written out in the declaration because this block's
        // only statement is a throw, which leaves nothing to infer them from.
        throw NullPointerException()
    }

    fun getUserInfo(): MutableLiveData<Resource<UserInfo>> = makeCall {
        val result = elnezoBackendApiService.getUserInfo()
        setResult(result)
    }

    fun getUserInfoModules(): MutableLiveData<Resource<ArrayList<String>>> = makeCall {
        val result = elnezoBackendApiService.getUserInfoModules()
        setResult(result)
    }

    fun getUserSettings(): MutableLiveData<Resource<UserSettings>> = makeCall {
        setResult(elnezoBackendApiService.getUserSettings())
    }

    // Always fails with a NullPointerException
    fun getVideoAuthInformation(): MutableLiveData<Resource<VideoAuthInformation>> = makeCall<Any, VideoAuthInformation> {
        // The second type argument is VideoAuthInformation, which makes the returned LiveData
        // match the declared return type, while the first stays Any.
        throw NullPointerException()
    }

    /**
     * These extensions come from the voice-control service as plain strings. getExtension instead
     * asks the general backend about a single number.
     */
    fun getVoiceControlExtensions(): MutableLiveData<Resource<ArrayList<String>>> = makeCall {
        setResult(voiceControlApiService.getExtensions())
    }

    /**
     * The customer and extension pair identifies the mailbox. Every voicemail method here takes
     * that same pair in the same order.
     */
    override fun getVoiceMailMwi(customer: String, extension: String): MutableLiveData<Resource<MessageWaitingIndicator>> = makeCall {
        setResult(voiceMailApiService.getVoiceMailMwi(customer, extension))
    }

    /**
     * The payload is a raw OkHttp ResponseBody, so whoever consumes it has to read and close the
     * stream.
     */
    override fun getVoicemailData(customer: String, extension: String, id: String): MutableLiveData<Resource<ResponseBody>> = makeCall {
        setResult(voiceMailApiService.getVoiceMailData(customer, extension, id))
    }

    override fun getVoicemails(customer: String, extension: String, resultMode: Int): MutableLiveData<Resource<ArrayList<Voicemail>>> = makeCall {
        setResult(voiceMailApiService.getVoiceMail(customer, extension, resultMode))
    }

    fun getVoipSettings(): MutableLiveData<Resource<PhoneVoipSettings>> = makeCall {
        setResult(elnezoBackendApiService.getVoipSettings())
    }

    /**
     * Keys are sent exactly as written: numberA and numberB are camelCase while event_uuid uses an
     * underscore. For example, ("100", "200", "e1") gives {numberA=100, numberB=200,
     * event_uuid=e1}.
     */
    fun initialiseClick2DialCall(numberA: String, numberB: String, eventUuid: String): MutableLiveData<Resource<Click2DialCalls>> = makeCall {
        val map = HashMap<String, String>().apply {
            this["numberA"] = numberA
            this["numberB"] = numberB
            this["event_uuid"] = eventUuid
        }
        setResult(voiceControlApiService.initializeC2DCall(map))
    }

    /**
     * All five arguments go into one LoginRequest in order, and the captcha fields are included
     * even when empty.
     */
    override fun login(username: String, password: String, deviceName: String, captchaResponse: String, captchaType: String): MutableLiveData<Resource<Login>> = makeCall {
        val loginResult = elnezoBackendApiService.login(LoginRequest(username, password, deviceName, captchaResponse, captchaType))
        setResult(loginResult)
    }

    fun logout(): MutableLiveData<Resource<Unit>> = makeCall {
        setResult(elnezoBackendApiService.logout())
    }

    /**
     * A null muted or videoMuted is passed into ConferenceRequest unchanged. The id travels as a
     * separate argument, not in the body.
     */
    fun patchConference(muted: Boolean?, videoMuted: Boolean?, id: String): MutableLiveData<Resource<Unit>> = makeCall {
        setResult(conferenceAudioVideoManagerApiService.patchConference(id, ConferenceRequest(muted, videoMuted)))
    }

    /**
     * muted, videoMuted and role may each be null and go into ConferenceMemberRequest as given.
     * Both uuids are passed as separate arguments to select the member.
     */
    fun patchConferenceMember(conferenceUuid: String, memberUuid: String, muted: Boolean?, videoMuted: Boolean?, role: String?): MutableLiveData<Resource<Unit>> = makeCall {
        setResult(conferenceAudioVideoManagerApiService.patchConferenceMember(conferenceUuid, memberUuid, ConferenceMemberRequest(muted, videoMuted, role)))
    }

    /**
     * uuid selects the callthrough entry, and the number goes in the CallthroughRequest body.
     */
    fun postCallthroughNumber(uuid: String, number: String): MutableLiveData<Resource<Unit>> = makeCall {
        setResult(elnezoBackendApiService.postCallthroughNumber(uuid, CallthroughRequest(number)))
    }

    fun postInAppRating(
        client: String,
        version: String,
        product: String,
        stars: Int,
        tagcloud: List<InAppRatingTag>,
        target: String,
        uniqueIdentifier: String,
        freetext: String?
    ): MutableLiveData<Resource<Unit>> = makeCall {
        // freetext is the only nullable field. tagcloud is handed to InAppRatingRequest as the
        // same list object.
        setResult(elnezoBackendApiService.postInAppRating(InAppRatingRequest(client, version, product, stars, tagcloud, target, uniqueIdentifier, freetext)))
    }

    /**
     * This builds the same three-key map as initialiseClick2DialCall and calls the same
     * initializeC2DCall endpoint, which is why its result type is also Click2DialCalls.
     */
    fun putConferenceMember(numberA: String, numberB: String, eventUuid: String): MutableLiveData<Resource<Click2DialCalls>> = makeCall {
        val map = HashMap<String, String>().apply {
            this["numberA"] = numberA
            this["numberB"] = numberB
            this["event_uuid"] = eventUuid
        }
        setResult(voiceControlApiService.initializeC2DCall(map))
    }

    fun subscribeAudioConferenceAudioService(conferenceUuid: String, participantId: String): MutableLiveData<Resource<AudioConferenceData>> = makeCall {
        // conferenceUuid is passed twice, once as its own argument and once inside
        // SubscribeConferenceRequest together with participantId.
        setResult(elnezoBackendApiService.subscribeAudioConferenceAudioService(conferenceUuid, SubscribeConferenceRequest(conferenceUuid, participantId)))
    }

    fun forgotPassword(username: String, captchaResponse: String, captchaType: String): MutableLiveData<Resource<Unit>> = makeCall {
        setResult(elnezoBackendApiService.forgotPassword(ForgotPasswordRequest(username, captchaResponse, captchaType)))
    }

    fun updateCallforwardingProfile(rule: Rule): MutableLiveData<Resource<Rule>> = makeCall {
        // rule.profileId must be non-null. The !! throws a NullPointerException inside the
        // makeCall block when it is null. The rule's id and the whole rule object are passed
        // alongside it.
        setResult(elnezoBackendApiService.updateCallforwardingProfile(rule.profileId!!, rule.id, rule))
    }

    fun updateClick2DialProfile(originId: Int, source: String, name: String): MutableLiveData<Resource<Unit>> = makeCall {
        // originId picks the profile to update. The body is built the same way as in
        // createClick2DialProfile.
        setResult(elnezoBackendApiService.updateClick2DialProfile(originId, Click2DialRequest(Click2DialSource(source), name)))
    }

    fun updateVoipSettings(phoneVoipEnabled: Boolean, videoCallsEnabled: Boolean): MutableLiveData<Resource<Unit>> = makeCall {
        // Each Boolean is sent as an Int flag. For example, phoneVoipEnabled=true and
        // videoCallsEnabled=false give PhoneVoipSettingsRequest(1, 0).
        setResult(elnezoBackendApiService.updateVoipSettings(PhoneVoipSettingsRequest(if (phoneVoipEnabled) 1 else 0, if (videoCallsEnabled) 1 else 0)))
    }

    override fun setVoiceMailMwi(customer: String, extension: String, id: String, readState: Boolean): MutableLiveData<Resource<Unit>> = makeCall {
        // readState goes into MwiRequest, and id picks the voicemail within the customer and
        // extension mailbox.
        setResult(voiceMailApiService.setVoiceMailMwi(customer, extension, id, MwiRequest(readState)))
    }

    override fun deleteAllVoiceMails(customer: String, extension: String): MutableLiveData<Resource<Unit>> = makeCall {
        setResult(voiceMailApiService.deleteAllVoicemails(customer, extension))
    }

    override fun deleteClick2DialProfile(id: Int): MutableLiveData<Resource<Unit>> = makeCall {
        setResult(elnezoBackendApiService.deleteClick2DialProfile(id))
    }

    override fun deleteVoiceMail(customer: String, extension: String, id: String): MutableLiveData<Resource<Unit>> = makeCall {
        setResult(voiceMailApiService.deleteVoicemail(customer, extension, id))
    }

    override fun activateCallforwardingProfile(profileId: String): MutableLiveData<Resource<Unit>> = makeCall {
        setResult(elnezoBackendApiService.activateCallforwardingProfile(profileId))
    }

    /**
     * type is left out only when it is empty or exactly uppercase "ALL", so lowercase "all" would
     * be sent. This differs from getCallforwardingDestinationsAll, which checks for "all". The
     * page argument is sent under the key offset and perPage under page-size. For example, ("ALL",
     * "anna", 0, 20, "name") gives {search=anna, sort=name, offset=0, page-size=20}.
     */
    fun getSearch(type: String, search: String, page: Int, perPage: Int, sort: String): MutableLiveData<Resource<List<Search>>> = makeCall {
        val map = hashMapOf<String, String>()
        if (type.isNotEmpty() && type != "ALL") map["type"] = type
        with(map) {
            put("search", search)
            put("sort", sort)
            put("offset", page.toString())
            put("page-size", perPage.toString())
        }
        setResult(elnezoBackendApiService.getSearchResults(map))
    }

    /**
     * The arguments are passed by position: extension becomes type, searchText becomes search,
     * shard becomes page (sent as offset) and limit becomes perPage (sent as page-size).
     */
    override fun searchContacts(extension: String, searchText: String, shard: Int, limit: Int, sort: String) = getSearch(extension, searchText, shard, limit, sort)

    /**
     * The arguments are passed by position to forgotPassword: extension becomes username,
     * accountNo becomes captchaResponse and password becomes captchaType, so a
     * ForgotPasswordRequest is sent.
     */
    override fun updateCallforwardingPassword(extension: String, accountNo: String, password: String) = forgotPassword(extension, accountNo, password)

    /**
     * The uid is passed to createPhonenumber as phoneNumber, so this sends a PhonenumberRequest
     * and yields a Destination.
     */
    override fun getCallforwardingDestination(callforwardingUid: String) = createPhonenumber(callforwardingUid)

    /**
     * This forwards the same rule object, so the non-null profileId requirement of
     * updateCallforwardingProfile applies here too.
     */
    override fun updateCallforwardingRule(rule: Rule) = updateCallforwardingProfile(rule)

    /**
     * dialinGroupId is passed as conferenceId and resourceId as the search string.
     */
    override fun getAudioConferenceAvailableData(dialinGroupId: Int, resourceId: String) = getAudioConferencesAvailable(dialinGroupId, resourceId)

    /**
     * extension is passed as the device type and deviceId as the id, so this sends the same
     * PreferredDeviceRequest as setPreferredDevice.
     */
    override fun getPreferredDeviceFor(extension: String, deviceId: Int) = setPreferredDevice(extension, deviceId)
}
