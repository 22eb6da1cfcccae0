package com.nordemex.elnezo.core.network

import app.session.Session
import com.google.gson.Gson
import com.here.oksse.ServerSentEvent
import java.lang.reflect.Type
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Request
import okhttp3.Response
import androidx.lifecycle.MutableLiveData

/**
 * The type argument T is unchecked; the cast at publish time trusts that dataType deserializes to
 * T.
 */
class SSEListener<T>(val dataType: Class<out Any>) :
    ServerSentEvent.Listener {

    var gson = Gson()
    var liveData = MutableLiveData<T>()

    override fun onComment(eventSource: ServerSentEvent?, event: String?) {

    }

    override fun onPreRetry(eventSource: ServerSentEvent?, request: Request?): Request {
        return request!!
    }

    override fun onRetryError(eventSource: ServerSentEvent?, throwable: Throwable?, response: Response?): Boolean {
        // A 401 response or a token close to expiry asks for a user-info refresh; other
        // failures leave the session untouched.
        if (response?.code() == 401 || Session.isTokenExpiringSoon()) {
            Session.setUserInfoRefresh(true)
        }
        // An unauthorized response is not retried; other failures are.
        return response?.code() != 401
    }

    override fun onRetryTime(eventSource: ServerSentEvent?, timeoutMillis: Long): Boolean {
        return true
    }

    override fun onOpen(eventSource: ServerSentEvent?, response: Response?) {

    }

    override fun onMessage(eventSource: ServerSentEvent?, id: String?, type: String?, data: String?) {
        // Parse the event payload and publish it on the main thread
        GlobalScope.launch {
            // Parsing runs off the main thread; a null data string yields null, which is published
            // as is.
            val value = gson.fromJson<Any>(data, dataType as Type)
            withContext(Dispatchers.Main) {
                // Publishing is switched to the main thread before the value is posted.
                liveData.setValue(value as T?)
            }
        }
    }

    override fun onClosed(eventSource: ServerSentEvent?) {

    }

    companion object
}
