package com.nordemex.elnezo.core.datamodel.emergency

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Emergency numbers
 * @param emergencyNumber emergency phone number
 * @param countryCode country in which this emergency number is available
 */
@Entity
open class EmergencyNumber(@PrimaryKey(autoGenerate = true) val id: Long,
                           val emergencyNumber: String,
                           val countryCode: String)
