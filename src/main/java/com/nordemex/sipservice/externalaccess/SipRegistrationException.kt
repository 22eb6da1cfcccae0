/*
 * An exception that carries a message plus whether the attempt began through a push invite.
 */
package com.nordemex.sipservice.externalaccess

class SipRegistrationException(s: String, val startedThroughPushInvite: Boolean) : Exception(s)
