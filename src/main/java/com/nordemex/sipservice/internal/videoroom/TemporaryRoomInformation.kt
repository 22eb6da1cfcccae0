/*
 * Holds what is needed to join a video room and passes it between Android components as a
 * Parcelable. writeToParcel and TemporaryRoomCreator.createFromParcel must handle the fields in
 * the same order. getIdentifier needs both UUIDs to be set first.
 */
package com.nordemex.sipservice.internal.videoroom

import android.os.Parcel
import android.os.Parcelable

import com.nordemex.sipservice.internal.videoroom.websocket.Identifier

import app.notify.Logger
data class TemporaryRoomInformation(var websocketUrl: String = "",
                                             var roomId: String = "",
                                             var roomDataAlreadySet: Boolean = false,
                                             var roomPassword: String = "",
                                             var timestamp: Int = -1,
                                             var roomIsCreated: Boolean = false,
                                             var memberUUID: String? = null,
                                             var feedUUID: String? = null) : Parcelable {
  
  /**
   * Leaves out memberUUID and feedUUID but prints the room password.
   */
  override fun toString(): String = "TemporaryRoomInformation{$websocketUrl, $roomId, $roomPassword, $timestamp, $roomIsCreated, $roomDataAlreadySet}"
  
  override fun describeContents() = 0
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.apply {
      writeString(websocketUrl)
      writeString(roomId)
      // Each Boolean is written as one byte, 1 or 0, and the reader treats any nonzero byte as
      // true.
      writeByte(if (roomDataAlreadySet) 1 else 0)
      writeString(roomPassword)
      writeInt(timestamp)
      writeByte(if (roomIsCreated) 1 else 0)
      // The two UUIDs are written last and may be null, so the reader takes them without !!.
      writeString(memberUUID)
      writeString(feedUUID)
    }
  }
  
  fun getIdentifier(): Identifier {
    Logger.logNoOp("TemporaryRoomInformation", "feed=${feedUUID}")
    Logger.logNoOp("TemporaryRoomInformation", "member=${memberUUID}")
    // Throws NullPointerException if either feedUUID or memberUUID is still null, and the third
    // argument is always video.
    return Identifier.create(feedUUID!!, memberUUID!!, "video")
  }
  
  class TemporaryRoomCreator internal constructor() : Parcelable.Creator<TemporaryRoomInformation> {
    override fun createFromParcel(parcel: Parcel): TemporaryRoomInformation {
      return with(parcel) {
        // The first, second and fourth strings use !!, so a parcel holding null there fails at
        // this point.
        TemporaryRoomInformation(readString()!!,
                                 readString()!!,
                                 readByte() != 0.toByte(),
                                 readString()!!,
                                 readInt(),
                                 readByte() != 0.toByte(),
                                 readString(),
                                 readString()
        )
      }
    }
    
    override fun newArray(size: Int): Array<out TemporaryRoomInformation?> = arrayOfNulls(size)
    
  }
  
  companion object {
    @JvmField
    @Suppress("unused")
    val CREATOR: TemporaryRoomCreator = TemporaryRoomCreator()
  }
}
