/*
 * Carries one function key's data across Android Parcels. writeToParcel writes an Int, eleven
 * strings and a nullable Boolean in constructor order, and the Parcel constructor reads them back
 * in that same order. Null strings come back as empty strings. pickAble goes through writeValue
 * and readValue, so a null pickAble stays null after a round trip.
 */
package com.nordemex.elnezo.core.datamodel.widget

import android.os.Parcel
import android.os.Parcelable

class FunctionKeyItem(
    val functionKeyNumber: Int,
    val functionKeyType: String?,
    val displayName: String?,
    val functionCode: String?,
    val targetName: String?,
    val targetId: String?,
    val formatDisplay: String?,
    val formatPlain: String?,
    val extensionNumber: String?,
    val targetDestinationId: String?,
    val name: String?,
    val moveTo: String?,
    private val pickAble: Boolean?
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<FunctionKeyItem> {
        override fun createFromParcel(parcel: Parcel): FunctionKeyItem {
            return FunctionKeyItem(parcel)
        }

        override fun newArray(size: Int): Array<FunctionKeyItem?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The reads must follow the write order exactly, because a swapped line shifts every later
     * field into the wrong property.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readValue(Boolean::class.java.classLoader) as? Boolean
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(functionKeyNumber)
        parcel.writeString(functionKeyType)
        parcel.writeString(displayName)
        parcel.writeString(functionCode)
        parcel.writeString(targetName)
        parcel.writeString(targetId)
        parcel.writeString(formatDisplay)
        parcel.writeString(formatPlain)
        parcel.writeString(extensionNumber)
        parcel.writeString(targetDestinationId)
        parcel.writeString(name)
        parcel.writeString(moveTo)
        // writeValue records a type tag with the value, so readValue can tell null apart from
        // false.
        parcel.writeValue(pickAble)
    }
}
