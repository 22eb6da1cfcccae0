/*
 * Carries one conference entry across Android Parcels. writeToParcel writes the nine strings in
 * constructor order, and the Parcel constructor reads them back in that same order, so both lists
 * must change together. On reading, a null uid becomes the text "null" through toString(), and
 * each other null field becomes an empty string, so null does not survive a round trip.
 */
package com.nordemex.elnezo.core.datamodel.widget

import android.os.Parcel
import android.os.Parcelable

class ConferenceWidgetItem(
    val uid: String,
    val displayName: String?,
    val extensionNumber: String?,
    private val userPin: String?,
    private val adminPin: String?,
    private val memberCount: String?,
    val serviceNumber: String?,
    private val externalIdentifier: String?,
    val role: String?
): Parcelable {

    /**
     * The companion is named CREATOR, which supplies the static CREATOR field that Android looks
     * up to rebuild Parcelable objects.
     */
    companion object CREATOR : Parcelable.Creator<ConferenceWidgetItem> {
        override fun createFromParcel(parcel: Parcel): ConferenceWidgetItem {
            return ConferenceWidgetItem(parcel)
        }

        override fun newArray(size: Int): Array<ConferenceWidgetItem?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Parcel strings carry no keys, so a reordered or missing read shifts every later field into
     * the wrong property.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString().toString(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    )

    /**
     * Zero because the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uid)
        parcel.writeString(displayName)
        parcel.writeString(extensionNumber)
        parcel.writeString(userPin)
        parcel.writeString(adminPin)
        parcel.writeString(memberCount)
        parcel.writeString(serviceNumber)
        parcel.writeString(externalIdentifier)
        parcel.writeString(role)
    }
}
