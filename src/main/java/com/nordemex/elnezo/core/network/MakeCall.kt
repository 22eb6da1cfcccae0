/*
 * Turns one deferred Retrofit response into Resource states on live data. The public makeCall
 * creates live data already set to loading, applies block to a ResultHolder and launches the
 * suspending makeCall on GlobalScope. That coroutine awaits the holder's result and turns an
 * unsuccessful response into an HttpException. It then unpacks the body by its shape and posts
 * success on the main dispatcher. Any throwable posts an error resource instead.
 */
package com.nordemex.elnezo.core.network

import androidx.lifecycle.MutableLiveData
import app.di.network.DataRetriever
import app.di.network.Resource
import app.di.network.ResourceError
import app.di.network.ResultHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref
import okhttp3.ResponseBody
import retrofit2.HttpException
import retrofit2.Response

/**
 * Runs one network call: block hands the service's deferred response to the holder with setResult,
 * and the returned live data goes from loading to the call's success or error.
 */
fun <RESPONSE, DATA : Any> makeCall(block: ResultHolder<RESPONSE, DATA>.() -> Unit): MutableLiveData<Resource<DATA>> {
    // The ref lets the caller and the launched coroutine write to one and the same live data
    // instance.
    val liveDataRef = Ref.ObjectRef<MutableLiveData<Resource<DATA>>>()
    liveDataRef.element = MutableLiveData(Resource.loading(null))
    val holder = ResultHolder<RESPONSE, DATA>().apply(block)
    // GlobalScope ties the call to no lifecycle, so it keeps running after the caller is gone.
    GlobalScope.launch { holder.makeCall(liveDataRef) }
    // Returned before the call completes, so observers see loading first.
    return liveDataRef.element
}

/**
 * The body of a successful response; any other response becomes an HttpException.
 */
private fun <T> Response<T>.toDataResponse(): Any? = if (isSuccessful) body() else throw HttpException(this)

suspend fun <DATA : Any> ResultHolder<*, DATA>.makeCall(liveDataRef: Ref.ObjectRef<MutableLiveData<Resource<DATA>>>) {
    try {
        // A failure of the deferred is rethrown here and lands in the catch below.
        val response = result.await()
        when (val dataResponse = response.toDataResponse()) {
            is DataRetriever<*> -> {
                // LiveData's value setter must run on the main thread, so every post switches
                // there.
                withContext(Dispatchers.Main) {
                    liveDataRef.element.value = Resource.success((dataResponse as DataRetriever<DATA>).retrieveData())
                }
            }
            is Array<*> -> {
                // Only arrays of DataRetriever are unpacked; any other array counts as success, with no data
                if (dataResponse.isArrayOf<DataRetriever<*>>()) {
                    // Each element's retrieveData result is collected, and the list is cast
                    // unchecked to DATA, so DATA must be a list type for callers.
                    val array = arrayListOf<Any>()
                    for (i in dataResponse) {
                        array.add((i as DataRetriever<DATA>).retrieveData())
                    }
                    withContext(Dispatchers.Main) {
                        liveDataRef.element.value = Resource.success(array as DATA)
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        liveDataRef.element.value = Resource.success(null)
                    }
                }
            }
            is ArrayList<*> -> {
                val array = arrayListOf<Any>()
                for (i in dataResponse as ArrayList<*>) {
                    // Strings in the list are kept as they are; every other element must be a
                    // DataRetriever or the cast throws.
                    if (i is String) array.add(i)
                    else array.add( (i as DataRetriever<DATA>).retrieveData() )
                }
                withContext(Dispatchers.Main) {
                    liveDataRef.element.value = Resource.success(array as DATA)
                }
            }
            is Map<*, *> -> {
                val array = arrayListOf<Any>()
                // Keys are dropped, and values are kept in the map's iteration order.
                for ( (_, value) in dataResponse){
                    array.add((value as DataRetriever<DATA>).retrieveData())
                }
                withContext(Dispatchers.Main) {
                    liveDataRef.element.value = Resource.success(array as DATA)
                }
            }
            is ResponseBody -> {
                withContext(Dispatchers.Main) {
                    liveDataRef.element.value = Resource.success(dataResponse as DATA)
                }
            }
            else -> withContext(Dispatchers.Main) {
                liveDataRef.element.value = Resource.success(null)
            }
        }
    } catch (th: Throwable) {
        withContext(Dispatchers.Main) {
            if (th is HttpException) {
                // For a 404 response, the message is the exception's own text followed by " | code
                // 404".
                liveDataRef.element.value = Resource.error(
                    "${th.message} | code ${th.response()?.code()}",
                    data = null,
                    error = ResourceError(
                        th.code(),
                        "CallHandler",
                        th.message(),
                        th.toString(),
                        th
                    )
                )
            }else{
                // Non-HTTP failures get code -1. A missing message becomes the text "null" here
                // but an empty string in the ResourceError.
                liveDataRef.element.value = Resource.error(
                    th.message.toString(),
                    data = null,
                    error = ResourceError(-1, "CallHandler", th.message ?: "", th.toString(), th)
                )
            }
        }
        // The stack trace is printed only after the error has been posted.
        th.printStackTrace()
    }
}
