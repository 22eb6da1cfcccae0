package com.nordemex.elnezo.core.network

import app.session.Session
import com.google.gson.Gson
import j.d.a.b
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
    b.a {

    var gson = Gson()
    var liveData = MutableLiveData<T>()

    override fun a(eventSource: b?, event: String?) {

    }

    override fun b(eventSource: b?, request: Request?): Request {
        return request!!
    }

    override fun c(eventSource: b?, throwable: Throwable?, response: Response?): Boolean {
        // A 401 response or a token close to expiry sets the session's auto-answer flag; other
        // failures leave the session untouched.
        if (response?.code == 401 || Session.isTokenExpiringSoon()) {
            Session.setAutoAnswer(true)
        }
        // Returning true for every failure applies the same handling to all errors.
        return true
    }

    override fun d(eventSource: b?, timeoutMillis: Long): Boolean {
        return true
    }

    override fun e(eventSource: b?, response: Response?) {

    }

    override fun f(eventSource: b?, id: String?, type: String?, data: String?) {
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

    override fun g(eventSource: b?) {

    }

    companion object
}
