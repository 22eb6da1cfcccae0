/*
 * Holds a conference's identity and settings read from a JSON object, plus a mutable map of its
 * members keyed by string. Because members is declared outside the constructor, the generated
 * equals, hashCode and copy ignore it, and a copy starts with an empty map. getSelfMember searches
 * that map for the participant flagged as self.
 */
package com.nordemex.elnezo.core.service.conference.streamschemas

import java.io.Serializable
import org.json.JSONObject

data class Conference(
    val uuid: String,
    val name: String,
    val description: String,
    var size: Int,
    var muted: Boolean,
    var locked: Boolean,
    var video: Boolean
) : Serializable {
    // Not part of equals and hashCode
    val members: MutableMap<String, Member> = mutableMapOf()

    /**
     * Returns the first flagged member in the map's insertion order, or null if none is flagged.
     * If several are flagged, the earliest inserted wins.
     */
    fun getSelfMember(): Member? = members.values.firstOrNull { it.isSelf }

    /**
     * Leaves out size, the flags and the members, so the text shows only identity and description.
     */
    override fun toString(): String {
        val info = StringBuilder()
        info.append("{")
        info.append("uuid=").append(uuid).append(", ")
        info.append("name=").append(name).append(", ")
        info.append("description=").append(description)
        info.append("}")
        return info.toString()
    }

    companion object {
        /**
         * Missing keys become "", 0 or false, as in Member.fromJson; the members come separately.
         */
        fun fromJson(conference: JSONObject): Conference = Conference(
            conference.optString("uuid"),
            conference.optString("name"),
            conference.optString("description"),
            conference.optInt("size"),
            conference.optBoolean("muted"),
            conference.optBoolean("locked"),
            conference.optBoolean("video")
        )
    }
}
