/*
 * Message-only ExpectedWebSocketException subtype, caught by any handler of its base.
 */
package com.nordemex.sipservice.internal.videoroom.websocket

internal class MissingHandleException(message: String) : ExpectedWebSocketException(message)
