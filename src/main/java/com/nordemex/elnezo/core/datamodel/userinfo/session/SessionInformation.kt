/*
 * Pairs an optional exact session with an optional list of available sessions.
 */
package com.nordemex.elnezo.core.datamodel.userinfo.session

data class SessionInformation(val exactSession: ExactSession?, val availableSessions: List<AvailableSession>?)
