/*
 * Declares the Retrofit calls for call records inside a nested Service interface. Each call
 * returns a Deferred Response, so callers await it in a coroutine and check the status themselves.
 */
package com.nordemex.elnezo.core.network.api

import com.nordemex.elnezo.core.network.response.CallRecordResponse
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

class CallHistoryApi {
    interface Service {
        @GET("callrecords/")
        fun getCallRecords(@QueryMap data: Map<String, String>): Deferred<Response<ArrayList<CallRecordResponse>>>


        @GET("callrecord/{timestamp}")
        fun getCallRecord(@Path("timestamp") timestamp: String): Deferred<Response<CallRecordResponse>>

        @DELETE("callrecords/")
        fun deleteCallRecords(): Deferred<Response<Unit>>

        /**
         * A single record is deleted by sending its timestamp as an id query parameter on the
         * shared callrecords/ path; the call above sends the same path with no id.
         */
        @DELETE("callrecords/")
        fun deleteCallRecord(@Query("id") timestamp: String): Deferred<Response<Unit>>

        /**
         * Retrofit repeats the id parameter once per list entry, so two timestamps a and b give
         * ?id=a&id=b.
         */
        @DELETE("callrecords/")
        fun deleteMultipleCallRecords(@Query("id") timestamps: ArrayList<String>): Deferred<Response<Unit>>
    }

    companion object
}
