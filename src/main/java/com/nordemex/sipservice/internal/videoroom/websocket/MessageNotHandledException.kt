/*
 * Carries only a message; catching ExpectedWebSocketException also catches this.
 */
package com.nordemex.sipservice.internal.videoroom.websocket

internal class MessageNotHandledException(message: String) : ExpectedWebSocketException(message)
