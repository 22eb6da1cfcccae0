package app.di.network

import com.nordemex.elnezo.core.network.Status

/**
 * Holds a request result with its status. success carries only data; error carries a message,
 * optional data and an optional ResourceError.
 */
data class Resource<out T>(val status: Status, val data: T?, val message: String?, val error: ResourceError?) {
    companion object {
        fun <T> success(data: T?): Resource<T> {
            return Resource(Status.SUCCESS, data, null, null)
        }

        fun <T> error(msg: String, data: T? = null, error: ResourceError? = null): Resource<T> {
            return Resource(Status.ERROR, data, msg, error)
        }

        fun <T> loading(data: T?): Resource<T> {
            return Resource(Status.LOADING, null, null, null)
        }
    }
}
