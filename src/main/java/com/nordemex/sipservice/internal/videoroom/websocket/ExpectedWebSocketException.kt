/*
 * Open RuntimeException base class extended by MessageNotHandledException and
 * MissingHandleException.
 */
package com.nordemex.sipservice.internal.videoroom.websocket

internal open class ExpectedWebSocketException(message: String) : RuntimeException(message)
