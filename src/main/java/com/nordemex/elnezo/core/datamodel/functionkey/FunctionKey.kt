/*
 * Room entity that stores each function key as one row of function_keys, keyed by its number. It
 * is Serializable, so a whole key, including its in-memory pick-up group list, can be written with
 * Java serialization.
 */
package com.nordemex.elnezo.core.datamodel.functionkey

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * functionKeyNumber is the primary key, so a second key with the same number replaces the stored
 * row under the DAO's REPLACE strategy. Only functionKeyType and the number are non-null.
 */
@Entity(tableName = "function_keys")
class FunctionKey(
        @PrimaryKey
        val functionKeyNumber: Int
        , val functionKeyType: String
        , val displayName: String?
        , val functionCode: String?
        , val targetName: String?
        , val targetId: String?
        , val formatDisplay: String?
        , val formatPlain: String?
        , val extensionNumber: String?
        , val targetDestinationId: String?
        , val name: String?
        , val moveTo: String?
        , val pickAble: Boolean?) : Serializable {

    @Ignore
    var pickUpGroup: List<GroupName>? = null
}
