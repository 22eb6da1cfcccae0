/*
 * Gathers conference event action strings as compile-time constants, each a distinct lowercase
 * value.
 */
package com.nordemex.elnezo.ui.main.home.conferences.event

object ConferenceEvents {

	const val LOCKCONFERENCE = "lock"
	const val UNLOCKCONFERENCE = "unlock"
	const val ADD = "add-member"
	/**
	 * MUTE and UNMUTE hold different strings from MUTEMEMBER and UNMUTEMEMBER below, so a check
	 * against one pair never matches the other.
	 */
	const val MUTE = "mute"
	const val UNMUTE = "unmute"
	const val SIGNALMODERATOR = "signal-moderator"
	const val UNSIGNALMODERATOR = "unsignal-moderator"
	const val SETPROPERTY = "set-property"
	const val UNSETPROPERTY = "unset-property"
	const val PLAYFILEMEMBERDONE = "play-file-member-done"
	const val AGCDISABLED = "agc-disabled"
	const val AGCENABLED = "agc-enabled"
	const val DEAFMEMBER = "deaf-member"
	const val UNDEAFMEMBER = "undeaf-member"
	const val DELETE = "del-member"
	const val DESTROY = "conference-destroy"
	const val CREATE = "conference-create"
	const val PLAYFILEDONE = "play-file-done"
	const val FLOORCHANGE = "floor-change"
	/**
	 * Constant names do not always mirror their values; MEMBERTALKS, for example, holds
	 * start-talking.
	 */
	const val MEMBERTALKS = "start-talking"
	const val MEMBERSTOPSTALKING = "stop-talking"
	const val MUTEMEMBER = "mute-member"
	const val UNMUTEMEMBER = "unmute-member"
	const val KICKMEMBER = "kick-member"
}
