/*
 * Declares Retrofit calls that start and cancel click-to-dial calls and list extensions, and
 * builds the voice-control event URLs from one base.
 */
package com.nordemex.elnezo.core.network.api

import app.di.network.ServerAddress
import com.nordemex.elnezo.core.network.response.Click2DialCallsResponse
import com.nordemex.elnezo.core.network.response.VoicecontrolExtensionResponse
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap
import kotlinx.coroutines.Deferred

class VoiceControlApi {
    companion object {
        var baseUrl: String = ServerAddress.cloud + "voice-control-api/"
        /**
         * These three URLs are fixed from baseUrl when the companion initializes, so changing
         * baseUrl afterwards does not update them.
         */
        var callRecordsEventsUrl: String = "${baseUrl}callrecords/events"
        var extensionsEventsUrl: String = "${baseUrl}extensions/events"
        var callsEventsUrl: String = "${baseUrl}calls/events"
    }

    interface Service {
        /**
         * The QueryMap entries travel as URL query parameters, and this POST sends no body.
         */
        @POST("calls/")
        fun initializeC2DCall(@QueryMap data: Map<String, String>): Deferred<Response<Click2DialCallsResponse>>

        @DELETE("call/{uuid}")
        fun cancelClick2DialCall(@Path("uuid") uuid: String): Deferred<Response<Unit>>

        @GET("extensions/")
        fun getExtensions(): Deferred<Response<Map<String, VoicecontrolExtensionResponse>>>
    }
}
