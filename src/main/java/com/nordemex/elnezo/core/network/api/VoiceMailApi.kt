/*
 * Declares Retrofit calls for one customer's mailbox: listing, downloading and deleting voicemail
 * messages, and reading or updating message-waiting state. Every call takes the customer and the
 * extension, which fill the {customer}/{mailbox} path prefix, so the same pair addresses one
 * mailbox across all of them. Results come back as Deferred Responses, and only the listing, the
 * audio download and the MWI read carry a body.
 */
package com.nordemex.elnezo.core.network.api

import app.di.network.ServerAddress
import com.nordemex.elnezo.core.network.request.MwiRequest
import com.nordemex.elnezo.core.network.response.MwiResponse
import com.nordemex.elnezo.core.network.response.VoicemailResponse
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.Path
import retrofit2.http.Query
import kotlinx.coroutines.Deferred

class VoiceMailApi {
    companion object {
        var baseUrl: String = ServerAddress.cloud + "api/voicemail/"
    }

    interface Service {
        /**
         * limit is sent as a query parameter that caps how many messages come back.
         */
        @GET("{customer}/{mailbox}/messages")
        fun getVoiceMail(@Path("customer") customer: String,
                         @Path("mailbox") extension: String,
                         @Query("limit") limit: Int): Deferred<Response<ArrayList<VoicemailResponse>>>

        /**
         * Asks for WAV audio and returns the raw body unparsed, which the caller must read and
         * close.
         */
        @GET("{customer}/{mailbox}/messages/{id}")
        @Headers("Accept: audio/wav")
        fun getVoiceMailData(@Path("customer") customer: String,
                             @Path("mailbox") extension: String,
                             @Path("id") id: String): Deferred<Response<ResponseBody>>

        @DELETE("{customer}/{mailbox}/messages/{id}")
        fun deleteVoicemail(@Path("customer") customer: String,
                            @Path("mailbox") extension: String,
                            @Path("id") id: String): Deferred<Response<Unit>>

        @DELETE("{customer}/{mailbox}/messages")
        fun deleteAllVoicemails(@Path("customer") customer: String,
                                @Path("mailbox") extension: String): Deferred<Response<Unit>>
        @GET("{customer}/{mailbox}/mwi")
        fun getVoiceMailMwi(@Path("customer") customer: String,
                            @Path("mailbox") extension: String): Deferred<Response<MwiResponse>>

        /**
         * Patches one message by id, unlike getVoiceMailMwi, which reads the mailbox-level mwi
         * resource.
         */
        @PATCH("{customer}/{mailbox}/messages/{id}")
        fun setVoiceMailMwi(@Path("customer") customer: String,
                            @Path("mailbox") extension: String,
                            @Path("id") id: String,
                            @Body body: MwiRequest): Deferred<Response<Unit>>
    }
}
