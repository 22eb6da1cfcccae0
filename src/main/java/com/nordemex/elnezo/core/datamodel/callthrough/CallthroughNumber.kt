/*
 * Room row for one callthrough number. The iso31662 property is stored in column mcc_code, and the
 * default uid of 0 lets Room generate the key on insert.
 */
package com.nordemex.elnezo.core.datamodel.callthrough

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity
class CallthroughNumber(
    val mcc: String,
    @ColumnInfo(name = "mcc_code")  val iso31662: String,
    val phoneNumber: String,
    @PrimaryKey(autoGenerate = true)
    val uid: Long = 0
): Serializable
