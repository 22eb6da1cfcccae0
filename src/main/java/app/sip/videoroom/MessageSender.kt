/*
 * Declares a one-method contract for passing a message string onward.
 */
package app.sip.videoroom

interface MessageSender {
    /**
     * send message
     */
    fun send(message: String)

}
