/*
 * Declares the Retrofit endpoints that change a live conference and its members under the
 * conference v2 API, along with the URLs built for it. Each call fills the URL templates from its
 * UUID arguments and sends any JSON body. It returns a Deferred whose Response carries only the
 * status, because the body type is Unit.
 */
package com.nordemex.elnezo.core.network.api

import app.di.network.ServerAddress
import com.nordemex.elnezo.core.network.request.ConferenceMemberRequest
import com.nordemex.elnezo.core.network.request.ConferenceRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.PATCH
import retrofit2.http.Path
import kotlinx.coroutines.Deferred

class ConferenceAudioVideoManagerApi {
    companion object {
        var baseUrl: String = ServerAddress.cloud + "api/conference/v2/"
        /**
         * Built once from baseUrl when the companion initializes, so reassigning baseUrl later
         * leaves this value unchanged.
         */
        var eventsUrl: String = "${baseUrl}events"
    }

    interface Service {

        /**
         * The paths have no leading slash, so they resolve below baseUrl's path.
         */
        @PATCH("conferences/{conference-uuid}")
        fun patchConference(@Path("conference-uuid") conferenceUuid: String,
                            @Body body: ConferenceRequest): Deferred<Response<Unit>>

        @DELETE("conferences/{conference-uuid}")
        fun closeConference(@Path("conference-uuid") conferenceUuid: String): Deferred<Response<Unit>>

        @PATCH("conferences/{conference-uuid}/members/{member-uuid}")
        fun patchConferenceMember(@Path("conference-uuid") conferenceUuid: String,
                                  @Path("member-uuid") memberUuid: String,
                                  @Body body: ConferenceMemberRequest): Deferred<Response<Unit>>

        @DELETE("conferences/{conference-uuid}/members/{member-uuid}")
        fun deleteConferenceMember(@Path("conference-uuid") conferenceUuid: String,
                                   @Path("member-uuid") memberUuid: String): Deferred<Response<Unit>>

    }

}
