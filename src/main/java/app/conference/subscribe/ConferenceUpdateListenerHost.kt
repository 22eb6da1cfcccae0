/*
 * Lets a caller register the listener that is told of subscription results.
 */
package app.conference.subscribe

interface ConferenceUpdateListenerHost {
    fun setUpdateListener(listener: SubscribeConferenceListener)
}
