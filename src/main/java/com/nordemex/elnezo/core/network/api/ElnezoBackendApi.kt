/*
 * Declares the backend REST endpoints as a Retrofit interface nested in Service, where each method
 * binds one HTTP verb to a path relative to the client's base URL. Every call returns a Deferred
 * Response, so callers await it inside a coroutine and read the status and body themselves instead
 * of catching HTTP errors. Retrofit fills path, query and body arguments into the request, and
 * bodies go through the converter the Retrofit instance is built with. The companion object builds
 * the base and login URLs from the backend server address.
 */
package com.nordemex.elnezo.core.network.api

import app.di.network.ServerAddress
import com.nordemex.elnezo.core.datamodel.callforward.Rule
import com.nordemex.elnezo.core.datamodel.callthrough.CallthroughRegistration
import com.nordemex.elnezo.core.network.request.CallthroughRequest
import com.nordemex.elnezo.core.network.request.Click2DialRequest
import com.nordemex.elnezo.core.network.request.EmailForwardRequest
import com.nordemex.elnezo.core.network.request.ForgotPasswordRequest
import com.nordemex.elnezo.core.network.request.InAppRatingRequest
import com.nordemex.elnezo.core.network.request.LoginRequest
import com.nordemex.elnezo.core.network.request.PhoneVoipSettingsRequest
import com.nordemex.elnezo.core.network.request.PhonenumberRequest
import com.nordemex.elnezo.core.network.request.PreferredDeviceRequest
import com.nordemex.elnezo.core.network.request.SipInformationRequest
import com.nordemex.elnezo.core.network.request.SubscribeConferenceRequest
import com.nordemex.elnezo.core.network.response.AudioConferenceAvailableResponse
import com.nordemex.elnezo.core.network.response.AudioConferenceServiceResponse
import com.nordemex.elnezo.core.network.response.AudioConferenceSubscriptionResponse
import com.nordemex.elnezo.core.network.response.AudioConferenceSubscriptionsResponse
import com.nordemex.elnezo.core.network.response.CallforwardingDestinationsInitResponse
import com.nordemex.elnezo.core.network.response.CallforwardingProfileRuleResponse
import com.nordemex.elnezo.core.network.response.CallforwardingProfilesResponse
import com.nordemex.elnezo.core.network.response.CallthroughNumberResponse
import com.nordemex.elnezo.core.network.response.Click2DialResponse
import com.nordemex.elnezo.core.network.response.ConferenceInvitationCredentialsResponse
import com.nordemex.elnezo.core.network.response.EmergencyNumberResponse
import com.nordemex.elnezo.core.network.response.ExtensionResponse
import com.nordemex.elnezo.core.network.response.FunctionKeysResponse
import com.nordemex.elnezo.core.network.response.GroupsResponse
import com.nordemex.elnezo.core.network.response.LoginResponse
import com.nordemex.elnezo.core.network.response.PhoneVoipSettingsResponse
import com.nordemex.elnezo.core.network.response.PhonebookPrivateResponse
import com.nordemex.elnezo.core.network.response.PhonenumberResponse
import com.nordemex.elnezo.core.network.response.PreferredDeviceResponse
import com.nordemex.elnezo.core.network.response.SearchResponse
import com.nordemex.elnezo.core.network.response.SessionInformationResponse
import com.nordemex.elnezo.core.network.response.UserInfoResponse
import com.nordemex.elnezo.core.network.response.UserSettingsResponse
import com.nordemex.elnezo.core.network.response.VideoAuthInformationResponse
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

class ElnezoBackendApi {
    interface Service {
        /**
         * Paths carry no leading slash, so they are appended to the base URL's path instead of
         * replacing it.
         */
        @GET("user/janus")
        fun getVideoAuthInformation(): Deferred<Response<VideoAuthInformationResponse>>

        @GET("schedule/link/{link_id}")
        fun getConferenceInvitationCredentials(@Path("link_id") linkId: String): Deferred<Response<ConferenceInvitationCredentialsResponse>>

        @GET("extensions/settings")
        fun getUserSettings(): Deferred<Response<UserSettingsResponse>>

        /**
         * This call returns one user object, while the modules call below returns a bare list of
         * strings.
         */
        @GET("user/info")
        fun getUserInfo(): Deferred<Response<UserInfoResponse>>

        @GET("user/info/modules")
        fun getUserInfoModules(): Deferred<Response<ArrayList<String>>>

        /**
         * The LoginRequest is serialized as the body; Response.body() is null when the status is
         * not successful, so callers check isSuccessful first.
         */
        @POST("user/login")
        fun login(@Body() body: LoginRequest): Deferred<Response<LoginResponse>>

        @POST("user/logout")
        fun logout(): Deferred<Response<Unit>>

        @POST("user/forgot-password")
        fun forgotPassword(@Body() body: ForgotPasswordRequest?): Deferred<Response<Unit>>

        @POST("user/sip")
        fun createSip(@Body() body: SipInformationRequest?): Deferred<Response<SessionInformationResponse>>

        @POST("phonenumber")
        fun createPhonenumber(@Body() body: PhonenumberRequest?): Deferred<Response<PhonenumberResponse>>

        @GET("user/preferred-device")
        fun getPreferredDevice(): Deferred<Response<PreferredDeviceResponse>>

        @POST("user/preferred-device")
        fun setPreferredDevice(@Body() body: PreferredDeviceRequest?): Deferred<Response<PreferredDeviceResponse>>

        /**
         * All three query values are sent on every call; an empty search still appears as search=
         * because Retrofit omits only null values.
         */
        @GET("conferences/audio/subscriptions")
        fun getAudioConferenceSubscriptions(
            @Query("pagesize") pageSize: Int,
            @Query("offset") offset: Int,
            @Query("search") search: String
        ): Deferred<Response<AudioConferenceSubscriptionsResponse>>

        @GET("conferences/audio/service/{service_id}")
        fun getAudioConferenceAudioService(@Path("service_id") serviceId: Int): Deferred<Response<AudioConferenceServiceResponse>>

        /**
         * The service number is an Int here but a String in the subscribe call below; both end up
         * as the same path segment text.
         */
        @DELETE("conferences/audio/subscriptions/service/{service_number}")
        fun deleteConferenceAudioSubscriptionService(@Path("service_number") serviceNumber: Int): Deferred<Response<Unit>>

        /**
         * Unlike the subscriptions listing, this call sends no offset.
         */
        @GET("conferences/audio/available")
        fun getAudioConferenceAvailable(
            @Query("pagesize") pageSize: Int,
            @Query("search") search: String
        ): Deferred<Response<AudioConferenceAvailableResponse>>

        @POST("conferences/audio/subscriptions/service/{service_number}")
        fun subscribeAudioConferenceAudioService(
            @Path("service_number") serviceNumber: String, @Body() body: SubscribeConferenceRequest
        ): Deferred<Response<AudioConferenceSubscriptionResponse>>

        /**
         * With encoded = true, the map's keys and values go into the URL unchanged, so callers
         * must percent-encode them first; a raw space or ampersand would break the query.
         */
        @GET("extensions/search")
        fun getSearchResults(@QueryMap(encoded = true) data: Map<String, String>): Deferred<Response<SearchResponse>>

        /**
         * Retrofit percent-encodes the extension number into its path segment.
         */
        @GET("extensions/{extension_number}")
        fun getExtension(@Path("extension_number") extensionNumber: String): Deferred<Response<ExtensionResponse>>

        @GET("functionkeys")
        fun getFunctionKeys(): Deferred<Response<FunctionKeysResponse>>

        @GET("callforwards/profiles")
        fun getCallforwardingProfiles(): Deferred<Response<ArrayList<CallforwardingProfilesResponse>>>

        @GET("callforwards/destinations/init")
        fun getCallforwardingDestinations(): Deferred<Response<ArrayList<CallforwardingDestinationsInitResponse>>>

        /**
         * The encoded query map rule of the search call applies here too: entries are not encoded
         * by Retrofit.
         */
        @GET("callforwards/destinations/all")
        fun getCallforwardingDestinationsAll(@QueryMap(encoded = true) data: Map<String, String>): Deferred<Response<ArrayList<CallforwardingDestinationsInitResponse>>>

        /**
         * Activation needs only the profile id; the PUT carries an empty body and returns a
         * profile response.
         */
        @PUT("callforwards/profiles/{profile_id}/activate")
        fun activateCallforwardingProfile(@Path("profile_id") profile_id: String): Deferred<Response<CallforwardingProfilesResponse>>

        /**
         * Each id fills its own path segment and the Rule object is serialized as the body; the
         * response type is a single rule, not the whole profile.
         */
        @PUT("callforwards/profiles/{profile_id}/rules/{rule_id}")
        fun updateCallforwardingProfile(
            @Path("profile_id") profile_id: String,
            @Path("rule_id") rule_id: String,
            @Body() body: Rule
        ): Deferred<Response<CallforwardingProfileRuleResponse>>

        @GET("callthrough/numbers")
        fun getCallthroughNumbers(): Deferred<Response<ArrayList<CallthroughNumberResponse>>>

        /**
         * Returns Unit, so only the status code tells the caller whether the registration worked.
         */
        @POST("callthrough/phone-number-registration")
        fun createCallthroughRegistration(@Body() body: CallthroughRegistration): Deferred<Response<Unit>>

        @GET("callthrough/voip")
        fun getVoipSettings(): Deferred<Response<PhoneVoipSettingsResponse>>

        /**
         * Read and update share the callthrough/voip path and the same response type, so one
         * parser handles both.
         */
        @PUT("callthrough/voip")
        fun updateVoipSettings(@Body() body: PhoneVoipSettingsRequest): Deferred<Response<PhoneVoipSettingsResponse>>

        @GET("phonebook/private")
        fun getPrivatePhonebook(): Deferred<Response<ArrayList<PhonebookPrivateResponse>>>

        /**
         * Retrofit writes the Boolean as isPickup=true or isPickup=false.
         */
        @GET("groups")
        fun getUserGroups(@Query("isPickup") isPickup: Boolean): Deferred<Response<ArrayList<GroupsResponse>>>

        @GET("click-to-dial/profiles")
        fun getClick2DialProfiles(): Deferred<Response<Click2DialResponse>>

        @POST("click-to-dial/profiles")
        fun createClick2DialProfile(@Body() body: Click2DialRequest): Deferred<Response<Click2DialResponse>>

        /**
         * The profile id is an Int path value; create posts the same request type to the
         * collection path, which has no id.
         */
        @PUT("click-to-dial/profiles/{profile_id}")
        fun updateClick2DialProfile(
            @Path("profile_id") profileId: Int,
            @Body() body: Click2DialRequest
        ): Deferred<Response<Click2DialResponse>>

        @DELETE("click-to-dial/profiles/{profile_id}")
        fun deleteClick2DialProfile(@Path("profile_id") profileId: Int): Deferred<Response<Unit>>

        /**
         * The number goes into the path, percent-encoded by Retrofit, and the CallthroughRequest
         * is the body.
         */
        @POST("callthrough/{aNumber}")
        fun postCallthroughNumber(@Path("aNumber") aNumber: String, @Body() body: CallthroughRequest): Deferred<Response<Unit>>

        /**
         * The voicemail id selects the path, and the email forwarding details travel in the body.
         */
        @POST("history/voicemail/{voicemail_id}/forward")
        fun forwardVoicemail(@Path("voicemail_id") voicemail_id: String, @Body() emailForwardRequest: EmailForwardRequest?): Deferred<Response<Unit>>

        @POST("app/rate")
        fun postInAppRating(@Body() body: InAppRatingRequest): Deferred<Response<Unit>>

        @GET("emergency/numbers")
        fun getAllEmergencyNumbers(): Deferred<Response<EmergencyNumberResponse>>

    }

    companion object {

        /**
         * Evaluated once, when the companion is first initialized: the backend address plus api/.
         * The address must therefore end with a slash for api to form its own segment.
         */
        var baseUrl: String = ServerAddress.backend + "api/"
        /**
         * Built from baseUrl at that same moment, so assigning a new baseUrl later leaves loginUrl
         * on the old address unless loginUrl is set as well.
         */
        var loginUrl: String = baseUrl + "user/login"
    }
}
