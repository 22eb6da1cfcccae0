package app.di.network

import retrofit2.Response
import y.a.d0

/**
 * The RESPONSE and DATA type parameters only describe the result; DATA is not used in the class
 * itself.
 */
class ResultHolder<RESPONSE, DATA> {

    lateinit var result: d0<Response<RESPONSE>>

    companion object
}
