/*
 * Holds one call history entry that can be passed around as Serializable. blfStatus sits outside
 * the constructor, so every new instance starts at -1 until it is set.
 */
package com.nordemex.elnezo.core.datamodel.callrecord

import java.io.Serializable

class CallRecord(
   val direction: DirectionType, val duration: String?, val refer: String?, val referDisplayName: String?, val remote: String?,
   val remoteE164: String?, val remoteDisplayName: String?,
   val source: String?, val status: CallStatus, val timestamp: String, val uuid: String?,
   val local: String?, val localDisplayName: String?, val localDiscriminator: String?
): Serializable {
   var blfStatus: Int = -1
}
