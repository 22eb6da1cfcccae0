/*
 * Conference-wide mute and lock flags, each nullable so either can be left unset.
 */
package com.nordemex.elnezo.core.network.request

class ConferenceRequest(
    val muted: Boolean?,
    val locked: Boolean?
) : BaseApiRequest<ConferenceRequest>()
