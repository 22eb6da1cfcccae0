/*
 * Describes one conference participant read from a JSON object: caller id fields, role, and live
 * flags such as raised hand, talking and floor. isSelf and isMuted sit outside the constructor, so
 * equals, hashCode and copy ignore them. fromJson sets isSelf after construction, and isMuted
 * keeps its default. Ordering looks only at uuid, so two members with the same uuid but different
 * flags compare as 0 while not being equal.
 */
package com.nordemex.elnezo.core.service.conference.streamschemas

import java.io.Serializable
import org.json.JSONObject

data class Member constructor(
    val uuid: String,
    val callerIdNum: String,
    var callIdRemoteName: String,
    var callIdPrivateName: String?,
    val callIdContext: String,
    var moderator: Boolean,
    var raiseHand: Boolean,
    var talking: Boolean,
    var floor: Boolean,
    val callLabel: String
) : Comparable<Member>, Serializable {
    /**
     * Filled from the JSON "self" key by fromJson; Conference.getSelfMember looks for this flag.
     */
    var isSelf: Boolean = false
    /**
     * fromJson never sets this, so parsed members start unmuted.
     */
    var isMuted: Boolean = false

    /**
     * Compares uuid strings character by character, e.g. "a1" sorts before "b0".
     */
    override fun compareTo(other: Member) = this.uuid.compareTo(other.uuid)
    /**
     * A private name, once set, hides the remote name. fromJson passes null, so a parsed member
     * shows caller_id_name until callIdPrivateName is assigned.
     */
    val callIdName: String
        get() = callIdPrivateName ?: callIdRemoteName

    /**
     * callLabel and isMuted are not included in the text.
     */
    override fun toString(): String {
        val info = StringBuilder()
        info.append("Member{")
        info.append("uuid=").append(uuid).append(", ")
        info.append("callerIdNum=").append(callerIdNum).append(", ")
        info.append("callIdName=").append(callIdName).append("}, ")
        info.append("callIdRemoteName=").append(callIdRemoteName).append(", ")
        info.append("callIdPrivateName=").append(callIdPrivateName).append(", ")
        info.append("callIdContext=").append(callIdContext).append(", ")
        info.append("moderator=").append(moderator).append(", ")
        info.append("raiseHand=").append(raiseHand).append(", ")
        info.append("talking=").append(talking).append(", ")
        info.append("floor=").append(floor).append(", ")
        info.append("self=").append(isSelf)
        return info.toString()
    }

    companion object {
        /**
         * Missing string keys become empty strings and missing flags become false. caller_id_name
         * fills callIdRemoteName, and the private name starts as null.
         */
        fun fromJson(member: JSONObject): Member {
            val self = member.optBoolean("self", false)
            val uuid = member.optString("uuid")
            val callerIdNum = member.optString("caller_id_num")
            val callerIdName = member.optString("caller_id_name")
            val callerIdContext = member.optString("caller_id_context")
            val moderator = member.optBoolean("moderator")
            val raiseHand = member.optBoolean("raise_hand")
            val talking = member.optBoolean("talking")
            val floor = member.optBoolean("floor")
            val callLabel = member.optString("call_label")
            val res = Member(
                uuid, callerIdNum, callerIdName, null, callerIdContext, moderator,
                raiseHand, talking, floor, callLabel
            )
            res.isSelf = self
            return res
        }
    }
}
