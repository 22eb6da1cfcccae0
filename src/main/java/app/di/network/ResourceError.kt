/*
 * Error details carried in Resource.error, with an optional cause.
 */
package app.di.network

data class ResourceError(val errorCode: Int, val source: String, val message: String, val detail: String, val throwable: Throwable?)
