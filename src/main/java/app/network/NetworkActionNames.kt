/*
 * Builds the action strings that NetworkBroadcaster sends and NetworkReceiver filters on, so both
 * sides always agree.
 */
package app.network

import com.nordemex.elnezo.core.service.networkstatus.NetworkAction

/**
 * Broadcast action names of the connectivity events, for example
 * "mobile.app.sunrise.cloudpbx.NETWORK_ONLINE".
 */
object NetworkActionNames {

    private const val ACTION_PREFIX = "mobile.app.sunrise.cloudpbx.NETWORK_"

    /**
     * Uses the enum constant's name, so renaming a NetworkAction constant changes its action
     * string.
     */
    fun toActionName(action: NetworkAction): String = ACTION_PREFIX + action.name
}
