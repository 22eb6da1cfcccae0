package com.nordemex.elnezo.core.datamodel.conference

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Conference member data class
 * @param member_id int
 * @param uuid member uuid
 * @param callerIdNumber caller id number
 * @param callerIdName caller id name
 * @param isModerator is moderator of the conference
 * @param energyLevel the energy level of the member
 * @param flags conference user flags [ConferenceFlags]
 */
class ConferenceMember(val member_id: Int,
                       val uuid: String,
                       @SerializedName("caller_id_number")
                       val callerIdNumber: String,
                       @SerializedName("caller_id_name")
                       val callerIdName: String,
                       @SerializedName("is_moderator")
                       val isModerator: Boolean,
                       @SerializedName("energy_level")
                       val energyLevel: Int,
                       val flags: ConferenceFlags) : Serializable {


    /**
     * Only member_id and the caller id fields are printed; uuid, moderator state, energy level and
     * flags stay out of log output.
     */
    override fun toString(): String {
        // Keep this list in step with any fields added to the constructor if they should show up
        // when the member is logged.
        return "ConferenceMember(member_id=$member_id," +
                " callerIdNumber='$callerIdNumber', " +
                "callerIdName='$callerIdName')"
    }
}
