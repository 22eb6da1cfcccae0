/*
 * Holds the settings of one SIP account as mutable properties and carries them across Android
 * parcels. The credentials behind the ID URI live in sipData, which getIdUri needs. When an
 * instance is read back from a parcel, sipData is rebuilt from the parceled fields only if
 * digestRealm is set. Equality and hashing use the connection fields and the call ID. The parcel
 * also keeps authenticationType, guestDisplayName and digestRealm.
 */
package com.nordemex.sipservice.internal

import android.os.Parcel
import android.os.Parcelable
import android.util.Log

import app.session.Session
import app.sip.base.SipAccountCredentials

open class SipAccountData() : Parcelable {
   var username: String? = null
   var password: String? = null
   var realm: String? = null
   var host: String? = null
   /**
    * The defaults describe a TLS connection on port 5061 with TCP off. The port is parceled as a
    * long.
    */
   var port: Long = 5061
   var tcpTransport: Boolean = false
   var tlsTransport: Boolean = true
   /**
    * The setter is private, so outside code cannot change this value, but createFromParcel in the
    * companion can still assign it.
    */
   var authenticationType: String? = "digest"
      private set
   var contactUriParams: String? = ""
   /**
    * 2*60 evaluates to 120; this class does not fix a unit for it.
    */
   var regExpirationTimeout: Int = 2*60
   var guestDisplayName: String? = ""
   var callId: String? = ""
   var digestRealm: String? = null
   /**
    * This value is not stored. Each read asks Session for the client UUID, so it is never written
    * to a parcel and may be null. createFromParcel applies !! to it when building sipData.
    */
   val deviceId: String?
      get() = Session.getClientUuid()
   var activateExtraHeader: Boolean = true
   /**
    * This is null until assigned, and getIdUri depends on it. It is never parceled directly, only
    * rebuilt from the other fields.
    */
   var sipData: SipAccountCredentials? = null

   /**
    * Builds the URI from sipData. A NullPointerException, whether from a missing sipData or thrown
    * inside buildUri, is logged first. With rethrowException true it is then rethrown as
    * IllegalStateException with the original as cause; with rethrowException false the method
    * returns an empty string instead.
    */
   fun getIdUri(rethrowException: Boolean = true): String {
      return try {
         sipData!!.buildUri()
      } catch (e: NullPointerException) {
         Log.e("SipAccountData", "pls run buildSipData before using SipAccountData!")
         if (rethrowException) {
            throw IllegalStateException("You have to execute buildSipData before using SipAccountData", e)
         }else{
            ""
         }
      }

   }

   /**
    * authenticationType, guestDisplayName, digestRealm and activateExtraHeader are ignored.
    * getIdUri is called without rethrowing, so an instance without sipData compares with an empty ID URI.
    */
   override fun equals(other: Any?): Boolean {
      if (this === other) return true
      // This requires an exact class match, so because the class is open, a subclass instance
      // never equals a base instance even with identical fields.
      if (javaClass != other?.javaClass) return false

      other as SipAccountData

      if (username != other.username) return false
      if (password != other.password) return false
      if (realm != other.realm) return false
      if (host != other.host) return false
      if (port != other.port) return false
      if (tcpTransport != other.tcpTransport) return false
      if (tlsTransport != other.tlsTransport) return false
      if (contactUriParams != other.contactUriParams) return false
      if (regExpirationTimeout != other.regExpirationTimeout) return false
      if (callId != other.callId) return false
      if (getIdUri(false) != other.getIdUri(false)) return false

      return true
   }

   /**
    * Hashes the fields that equals compares, except the ID URI, so equal objects still get equal
    * hashes. Booleans count as 1 or 0: with tcpTransport false and tlsTransport true, a running
    * value r becomes 31*(31*r+0)+1.
    */
   override fun hashCode(): Int {
      var result = username?.hashCode() ?: 0
      result = 31 * result + (password?.hashCode() ?: 0)
      result = 31 * result + (realm?.hashCode() ?: 0)
      result = 31 * result + (host?.hashCode() ?: 0)
      result = 31 * result + port.hashCode()
      result = 31 * result + (if (tcpTransport) 1 else 0)
      result = 31 * result + (if (tlsTransport) 1 else 0)
      result = 31 * result + (contactUriParams?.hashCode() ?: 0)
      result = 31 * result + regExpirationTimeout
      result = 31 * result + (callId?.hashCode() ?: 0)
      return result
   }

   override fun toString(): String =
      "SipAccountData(username=$username, password=$password, realm=$realm, host=$host)"

   /**
    * Writes 13 fields in a fixed order that createFromParcel must read in exactly that order, with
    * booleans sent as bytes 1 or 0. Neither sipData nor deviceId is written.
    */
   override fun writeToParcel(parcel: Parcel, flags: Int) {
      parcel.writeString(username)
      parcel.writeString(password)
      parcel.writeString(realm)
      parcel.writeString(host)
      parcel.writeLong(port)
      parcel.writeByte(if (tcpTransport) 1 else 0)
      parcel.writeByte(if (tlsTransport) 1 else 0)
      parcel.writeString(authenticationType)
      parcel.writeString(contactUriParams)
      parcel.writeInt(regExpirationTimeout)
      parcel.writeString(guestDisplayName)
      parcel.writeString(callId)
      parcel.writeString(digestRealm)
   }

   override fun describeContents(): Int = 0

   companion object CREATOR : Parcelable.Creator<SipAccountData> {
      override fun createFromParcel(parcel: Parcel): SipAccountData {
         return SipAccountData().apply {
            username = parcel.readString()
            password = parcel.readString()
            realm = parcel.readString()
            host = parcel.readString()
            port = parcel.readLong()
            // Any byte other than 1 reads as false.
            tcpTransport = parcel.readByte() == 1.toByte()
            tlsTransport = parcel.readByte() == 1.toByte()
            authenticationType = parcel.readString()
            contactUriParams = parcel.readString()
            regExpirationTimeout = parcel.readInt()
            guestDisplayName = parcel.readString()
            callId = parcel.readString()
            digestRealm = parcel.readString()
            // Rebuilds sipData from the read fields. It throws NullPointerException if username,
            // password, host or the client UUID is null. With digestRealm unset, sipData stays null.
            sipData = digestRealm?.let { SipAccountCredentials(username!!,password!!, host!!, it, deviceId!!) }
         }
      }

      /**
       * Returns an array of the requested size with every slot null.
       */
      override fun newArray(size: Int): Array<SipAccountData?> {
         return arrayOfNulls(size)
      }
   }
}
