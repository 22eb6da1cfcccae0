/*
 * Carries the fields of one conference event, passing the name to the base model and keeping the
 * other fields for its readable string form.
 */
package com.nordemex.elnezo.ui.main.home.conferences.event

class ConferenceEvent(
	val action: String?,
	name: String?,
	val extension: String?,
	val member_id: String?,
	private val uuid: String,
	private val created: String?,
	private val display_name: String?,
	private var membercount: Int?
) : ConferenceEventModel(name) {

	/**
	 * Null fields are printed as the text null, and membercount.toString() gives "null" rather
	 * than throwing when the count is absent.
	 */
	override fun toString(): String {
		return ("(action='" + action + "'," +
			"name='" + name + "', " +
			"extension='" + extension + "', display_name='" + display_name + "', created='" + created + "', uuid='" + uuid + "', membercount='" + membercount.toString() + "', member_id='" + member_id + "')")
	}

}
