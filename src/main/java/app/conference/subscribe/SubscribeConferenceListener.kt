/*
 * Receives subscribe results: the service number on success, or an error message.
 */
package app.conference.subscribe

interface SubscribeConferenceListener {
    fun onSubscribed(serviceNumber: String)
    fun onSubscribeFailed(errorMessage: String)
}
