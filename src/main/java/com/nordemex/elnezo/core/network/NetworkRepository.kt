package com.nordemex.elnezo.core.network

import android.support.v4.media.session.MediaSessionCompat
import app.di.network.ElnezoApi
import app.di.network.Resource
import app.session.Session
import com.nordemex.elnezo.core.datamodel.call.Click2Dial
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
import u.o.p

/**
 * Every method wraps exactly one call on one of the five injected services in a
 * MediaSessionCompat.w2 block and passes that call's result to setResult. Which service is used
 * depends on the endpoint group: backend, voice control, voicemail, conference manager or call
 * history.
 */
class NetworkRepository (val elnezoBackendApiService: ElnezoBackendApi.Service,
                         val voiceControlApiService: VoiceControlApi.Service,
                         val voiceMailApiService: VoiceMailApi.Service,
                         val conferenceAudioVideoManagerApiService: ConferenceAudioVideoManagerApi.Service,
                         val callHistoryApiService: CallHistoryApi.Service) : ElnezoApi {
    override fun cancelClick2DialCall(callId: String): p<Resource<Unit>> = MediaSessionCompat.w2 {
        val result = voiceControlApiService.cancelClick2DialCall(callId)
        setResult(result)
    }

    override fun closeConference(conferenceId: String): p<Resource<Unit>> = MediaSessionCompat.w2 {
        val result = conferenceAudioVideoManagerApiService.closeConference(conferenceId)
        setResult(result)
    }

    override fun createCallthroughRegistration(number: String, deviceData: DeviceData): p<Resource<RegistrationResponse>> = MediaSessionCompat.w2 {
        // Only three DeviceData fields are forwarded, in the order operatingSystem, manufacturer,
        // phoneModel. That order must match the CallthroughRegistration constructor.
        val result = elnezoBackendApiService.createCallthroughRegistration(CallthroughRegistration(number, deviceData.operatingSystem, deviceData.manufacturer, deviceData.phoneModel))
        setResult(result)
    }

    override fun createClick2DialProfile(number: String, name: String): p<Resource<Click2DialIdResponse>> = MediaSessionCompat.w2 {
        // The number is wrapped in Click2DialSource before being placed in the request, as it also
        // is when updating a profile.
        val result = elnezoBackendApiService.createClick2DialProfile(Click2DialRequest(Click2DialSource(number), name))
        setResult(result)
    }

    fun createSip(sandbox: Boolean, identifier: String, pushToken: String, deviceName: String?, provider: String): p<Resource<SessionInformation>> = MediaSessionCompat.w2 {
        // deviceName is optional and is passed into SipInformationRequest as given. sandbox,
        // identifier, pushToken and provider are passed as given.
        setResult(elnezoBackendApiService.createSip(SipInformationRequest(sandbox, identifier, pushToken, deviceName, provider)))
    }

    override fun deleteCallRecord(timestamp: String): p<Resource<Unit>> = MediaSessionCompat.w2 {
        setResult(callHistoryApiService.deleteCallRecord(timestamp))
    }

    override fun deleteCallRecords(): p<Resource<Unit>> = MediaSessionCompat.w2 {
        setResult(callHistoryApiService.deleteCallRecords())
    }

    override fun deleteConferenceAudioSubscriptionService(subscriptionId: Int): p<Resource<Unit>> = MediaSessionCompat.w2 {
        setResult(elnezoBackendApiService.deleteConferenceAudioSubscriptionService(subscriptionId))
    }

    override fun deleteConferenceMember(conferenceUuid: String, memberUuid: String): p<Resource<Unit>> = MediaSessionCompat.w2 {
        setResult(conferenceAudioVideoManagerApiService.deleteConferenceMember(conferenceUuid, memberUuid))
    }

    /**
     * All timestamps are sent in a single call. An empty list is passed through as is.
     */
    override fun deleteMultipleCallRecords(timestamps: ArrayList<String>): p<Resource<Unit>> = MediaSessionCompat.w2 {
        setResult(callHistoryApiService.deleteMultipleCallRecords(timestamps))
    }

    override fun forwardVoicemail(customer: String, extension: String, email: String, id: String): p<Resource<ResponseBody>> = MediaSessionCompat.w2 {
        // When there is no user info or no voice token, an empty string is sent as the token and
        // the request still goes out.
        val voiceToken = Session.userInfo?.voiceToken ?: ""
        setResult(elnezoBackendApiService.forwardVoicemail(id, EmailForwardRequest(customer, extension, email, voiceToken)))
    }

    override fun getAllEmergencyNumbers(): p<Resource<ArrayList<EmergencyNumber>>> = MediaSessionCompat.w2 {
        setResult(elnezoBackendApiService.getAllEmergencyNumbers())
    }

    override fun getAudioConferencesAvailable(conferenceId: Int, search: String): p<Resource<List<AudioConferenceAvailableData>>> = MediaSessionCompat.w2 {
        setResult(elnezoBackendApiService.getAudioConferenceAvailable(conferenceId, search))
    }

    override fun getAudioConferenceService(restId: Int): p<Resource<AudioConferenceData>> = MediaSessionCompat.w2 {
        setResult(elnezoBackendApiService.getAudioConferenceAudioService(restId))
    }

    override fun getAudioConferences(offset: Int, pageSize: Int, search: String): p<Resource<List<AudioConference>>> = MediaSessionCompat.w2 {
        setResult(elnezoBackendApiService.getAudioConferenceSubscriptions(offset, pageSize, search))
    }

    override fun getCallRecord(timestamp: String): p<Resource<CallRecord>> = MediaSessionCompat.w2 {
        setResult(callHistoryApiService.getCallRecord(timestamp))
    }

    override fun getCallRecords(num: Int, type: String, older: String, newer: String): p<Resource<ArrayList<CallRecord>>> = MediaSessionCompat.w2 {
        val map = HashMap<String, String>()
        // The older and newer bounds are only added when non-empty, while num and type are always
        // sent. For example, num 50 with both bounds empty sends only num="50" and type.
        if (older.isNotEmpty()) map["older"] = older
        if (newer.isNotEmpty()) map["newer"] = newer
        map["num"] = num.toString()
        map["type"] = type
        setResult(callHistoryApiService.getCallRecords(map))
    }

    override fun createPhonenumber(phoneNumber: String): p<Resource<Destination>> = MediaSessionCompat.w2 {
        setResult(elnezoBackendApiService.createPhonenumber(PhonenumberRequest(phoneNumber)))
    }

    override fun getCallforwardingDestinations(): p<Resource<List<Destination>>> = MediaSessionCompat.w2 {
        setResult(elnezoBackendApiService.getCallforwardingDestinations())
    }

    fun getCallforwardingDestinationsAll(filter: String, page: Int, perPage: Int, search: String, sort: String): p<Resource<ArrayList<Destination>>> = MediaSessionCompat.w2 {
        val map = HashMap<String, String>()
        // The filter is left out when it is empty or exactly "all", so those values request every
        // destination. The search value is always sent, even when empty, and page and per-page are
        // sent as decimal strings.
        if (filter.isNotEmpty() && filter != "all") map["filter"] = filter

        map["search"] = search
        map["page"] = page.toString()
        map["per-page"] = perPage.toString()
        setResult(elnezoBackendApiService.getCallforwardingDestinationsAll(map))
    }

    override fun getCallforwardingProfiles(): p<Resource<ArrayList<Profile>>> = MediaSessionCompat.w2 {
        setResult(elnezoBackendApiService.getCallforwardingProfiles())
    }

    override fun getCallthroughNumbers(): p<Resource<List<CallthroughNumber>>> = MediaSessionCompat.w2 {
        setResult(elnezoBackendApiService.getCallthroughNumbers())
    }

    override fun getClick2DialProfiles(): p<Resource<List<Click2Dial>>> = MediaSessionCompat.w2 {
        setResult(elnezoBackendApiService.getClick2DialProfiles())
    }

    override fun getConferenceInvitationCredentials(conferenceId: String): p<Resource<ConferenceInvitationCredentialResponse>> = MediaSessionCompat.w2 {
        setResult(elnezoBackendApiService.getConferenceInvitationCredentials(conferenceId))
    }

    override fun getExtension(number: String): p<Resource<Extension>> = MediaSessionCompat.w2 {
        setResult(elnezoBackendApiService.getExtension(number))
    }

    override fun getFunctionKeys(): p<Resource<List<FunctionKey>>> = MediaSessionCompat.w2 {
        setResult(elnezoBackendApiService.getFunctionKeys())
    }

    override fun getPreferredDevice(): p<Resource<PreferredDevice>> = MediaSessionCompat.w2 {
        setResult(elnezoBackendApiService.getPreferredDevice())
    }

    override fun setPreferredDevice(type: String, id: Int): p<Resource<PreferredDevice>> = MediaSessionCompat.w2 {
        setResult(elnezoBackendApiService.setPreferredDevice(PreferredDeviceRequest(type, id)))
    }

    override fun getPrivatePhonebook(): p<Resource<ArrayList<PrivatePhonebookElement>>> = MediaSessionCompat.w2 {
        setResult(elnezoBackendApiService.getPrivatePhonebook())
    }

    // Always fails with a NullPointerException
    fun getUserGroups(): p<Resource<Any>> = MediaSessionCompat.w2 {
        throw NullPointerException()
    }

    override fun getUserInfo(): p<Resource<UserInfo>> = MediaSessionCompat.w2 {
        val result = elnezoBackendApiService.getUserInfo()
        setResult(result)
    }

    override fun getUserInfoModules(): p<Resource<AccountModule>> = MediaSessionCompat.w2 {
        val result = elnezoBackendApiService.getUserInfoModules()
        setResult(result)
    }

    override fun getUserSettings(): p<Resource<UserSettings>> = MediaSessionCompat.w2 {
        setResult(elnezoBackendApiService.getUserSettings())
    }

    // Always fails with a NullPointerException
    override fun getVideoAuthInformation(): p<Resource<VideoAuth>> = MediaSessionCompat.w2 {
        throw NullPointerException()
    }

    override fun getVoiceControlExtensions(): p<Resource<ArrayList<String>>> = MediaSessionCompat.w2 {
        setResult(voiceControlApiService.getExtensions())
    }

    override fun getVoiceMailMwi(customer: String, extension: String): p<Resource<MessageWaitingIndicator>> = MediaSessionCompat.w2 {
        setResult(voiceMailApiService.getVoiceMailMwi(customer, extension))
    }

    override fun getVoicemailData(customer: String, extension: String, id: String): p<Resource<ResponseBody>> = MediaSessionCompat.w2 {
        setResult(voiceMailApiService.getVoiceMailData(customer, extension, id))
    }

    override fun getVoicemails(customer: String, extension: String, resultMode: Int): p<Resource<ArrayList<Voicemail>>> = MediaSessionCompat.w2 {
        setResult(voiceMailApiService.getVoiceMail(customer, extension, resultMode))
    }

    override fun getVoipSettings(): p<Resource<PhoneVoipSettings>> = MediaSessionCompat.w2 {
        setResult(elnezoBackendApiService.getVoipSettings())
    }

    override fun initialiseClick2DialCall(numberA: String, numberB: String, eventUuid: String): p<Resource<InitialisedClick2DialResponse>> = MediaSessionCompat.w2 {
        // The map keys are literal query names. event_uuid is snake case while the other two are
        // camel case, so they must not be renamed to match each other.
        val map = HashMap<String, String>().apply {
            this["numberA"] = numberA
            this["numberB"] = numberB
            this["event_uuid"] = eventUuid
        }
        setResult(voiceControlApiService.initializeC2DCall(map))
    }

    override fun login(username: String, password: String, deviceName: String, captchaResponse: String, captchaType: String): p<Resource<Login>> = MediaSessionCompat.w2 {
        // The credentials and captcha values are placed into LoginRequest exactly as received,
        // with no trimming or checks here.
        val loginResult = elnezoBackendApiService.login(LoginRequest(username, password, deviceName, captchaResponse, captchaType))
        setResult(loginResult)
    }

    override fun logout(): p<Resource<Unit>> = MediaSessionCompat.w2 {
        setResult(elnezoBackendApiService.logout())
    }

    override fun patchConference(muted: Boolean?, videoMuted: Boolean?, id: String): p<Resource<Unit>> = MediaSessionCompat.w2 {
        // A null muted or videoMuted value is passed into ConferenceRequest unchanged, so either
        // flag can be left unset independently.
        setResult(conferenceAudioVideoManagerApiService.patchConference(id, ConferenceRequest(muted, videoMuted)))
    }

    fun patchConferenceMember(conferenceUuid: String, memberUuid: String, muted: Boolean?, videoMuted: Boolean?, role: String?): p<Resource<Unit>> = MediaSessionCompat.w2 {
        // muted, videoMuted and role may each be null and are passed into ConferenceMemberRequest
        // as given.
        setResult(conferenceAudioVideoManagerApiService.patchConferenceMember(conferenceUuid, memberUuid, ConferenceMemberRequest(muted, videoMuted, role)))
    }

    override fun postCallthroughNumber(uuid: String, number: String): p<Resource<RegistrationResponse>> = MediaSessionCompat.w2 {
        setResult(elnezoBackendApiService.postCallthroughNumber(uuid, CallthroughRequest(number)))
    }

    override fun postInAppRating(
        userId: String,
        platform: String,
        appVersion: String,
        rating: Int,
        tags: List<String>,
        comments: String,
        locale: String,
        device: String
    ): p<Resource<InAppRatingOutput>> = MediaSessionCompat.w2 {
        setResult(elnezoBackendApiService.postInAppRating(InAppRatingRequest(userId, platform, appVersion, rating, tags, comments, locale, device)))
    }

    override fun putConferenceMember(numberA: String, numberB: String, eventUuid: String): p<Resource<InitialisedClick2DialResponse>> = MediaSessionCompat.w2 {
        // This builds the same three keys and calls the same voice-control endpoint as
        // initialiseClick2DialCall. The key spellings numberA, numberB and event_uuid, which is
        // snake case, must match what that endpoint reads.
        val map = HashMap<String, String>().apply {
            this["numberA"] = numberA
            this["numberB"] = numberB
            this["event_uuid"] = eventUuid
        }
        setResult(voiceControlApiService.initializeC2DCall(map))
    }

    override fun subscribeAudioConferenceAudioService(conferenceUuid: String, participantId: String): p<Resource<AudioConferenceData>> = MediaSessionCompat.w2 {
        // conferenceUuid is sent twice, once as the path argument and once inside the request body
        // together with participantId.
        setResult(elnezoBackendApiService.subscribeAudioConferenceAudioService(conferenceUuid, SubscribeConferenceRequest(conferenceUuid, participantId)))
    }

    override fun forgotPassword(username: String, captchaResponse: String, captchaType: String): p<Resource<Unit>> = MediaSessionCompat.w2 {
        // The captcha response and type are forwarded alongside the username exactly as received.
        setResult(elnezoBackendApiService.forgotPassword(ForgotPasswordRequest(username, captchaResponse, captchaType)))
    }

    override fun updateCallforwardingProfile(rule: Rule): p<Resource<Rule>> = MediaSessionCompat.w2 {
        // profileId must be set on the rule. If it is null, the !! throws a NullPointerException
        // inside the block before any request is made.
        setResult(elnezoBackendApiService.updateCallforwardingProfile(rule.profileId!!, rule.id, rule))
    }

    override fun updateClick2DialProfile(originId: Int, source: String, name: String): p<Resource<Unit>> = MediaSessionCompat.w2 {
        // originId selects the profile to update. The new source and name replace its values using
        // the same request shape as creation.
        setResult(elnezoBackendApiService.updateClick2DialProfile(originId, Click2DialRequest(Click2DialSource(source), name)))
    }

    override fun updateVoipSettings(phoneVoipEnabled: Boolean, videoCallsEnabled: Boolean): p<Resource<Unit>> = MediaSessionCompat.w2 {
        // The flags are sent as integers rather than booleans. For example, phoneVoipEnabled=true
        // and videoCallsEnabled=false become 1 and 0.
        setResult(elnezoBackendApiService.updateVoipSettings(PhoneVoipSettingsRequest(if (phoneVoipEnabled) 1 else 0, if (videoCallsEnabled) 1 else 0)))
    }

    override fun setVoiceMailMwi(customer: String, extension: String, id: String, readState: Boolean): p<Resource<Unit>> = MediaSessionCompat.w2 {
        setResult(voiceMailApiService.setVoiceMailMwi(customer, extension, id, MwiRequest(readState)))
    }

    override fun deleteAllVoiceMails(customer: String, extension: String): p<Resource<Unit>> = MediaSessionCompat.w2 {
        setResult(voiceMailApiService.deleteAllVoicemails(customer, extension))
    }

    override fun deleteClick2DialProfile(id: Int): p<Resource<Unit>> = MediaSessionCompat.w2 {
        setResult(elnezoBackendApiService.deleteClick2DialProfile(id))
    }

    override fun deleteVoiceMail(customer: String, extension: String, id: String): p<Resource<Unit>> = MediaSessionCompat.w2 {
        setResult(voiceMailApiService.deleteVoicemail(customer, extension, id))
    }

    override fun activateCallforwardingProfile(profileId: String): p<Resource<Unit>> = MediaSessionCompat.w2 {
        setResult(elnezoBackendApiService.activateCallforwardingProfile(profileId))
    }

    override fun getSearch(type: String, search: String, page: Int, perPage: Int, sort: String): p<Resource<List<Search>>> = MediaSessionCompat.w2 {
        val map = hashMapOf<String, String>()
        // The type filter is left out when it is empty or exactly "ALL". The comparison is
        // case-sensitive, so "all" is still sent as a filter.
        if (type.isNotEmpty() && type != "ALL") map["type"] = type
        with(map) {
            put("search", search)
            put("sort", sort)
            // The page argument is sent unchanged under the "offset" key and is not multiplied by
            // perPage. For example, page 3 with perPage 20 sends offset=3 and page-size=20.
            put("offset", page.toString())
            put("page-size", perPage.toString())
        }
        setResult(elnezoBackendApiService.getSearchResults(map))
    }
}
