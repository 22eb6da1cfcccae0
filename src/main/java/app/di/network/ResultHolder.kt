/*
 * Holds a Deferred Retrofit response; reading result before setResult throws
 * UninitializedPropertyAccessException.
 */
package app.di.network

import kotlinx.coroutines.Deferred
import retrofit2.Response

class ResultHolder<RESPONSE, DATA> {

    lateinit var result: Deferred<Response<RESPONSE>>
        private set

    fun setResult(result: Deferred<Response<RESPONSE>>) {
        this.result = result
    }

    companion object
}
