/*
 * Serializable snapshot of a conference with its flags and string-keyed members; memberCount and
 * allVideosOff can change.
 */
package com.nordemex.elnezo.core.datamodel.conference

import java.io.Serializable

@Suppress("unused")
class ConferenceData (
	val name: String,
	val extension: String,
	val display_name: String,
	val created: String,
	val uuid: String,
	val flags: ConferenceFlags,
	var memberCount: Int,
	val members: Map<String, ConferenceMember>,
	var allVideosOff: Boolean = false
) : Serializable {
	/**
	 * Prints only the identifying fields and leaves out flags and members.
	 */
	override fun toString(): String {
		return "(name='$name',extension='$extension',display_name='$display_name',created='$created' ,uuid='$uuid')"
	}
}
