/*
 * Lists four network status values: online, offline, no connection and connection established.
 */
package com.nordemex.elnezo.core.service.networkstatus

enum class NetworkAction {
    ONLINE,
    OFFLINE,
    NOCONNECTION,
    CONNECTIONESTABLISHED
}
