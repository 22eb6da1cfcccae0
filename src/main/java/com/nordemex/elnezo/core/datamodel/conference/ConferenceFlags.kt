package com.nordemex.elnezo.core.datamodel.conference

import com.google.gson.annotations.SerializedName
import java.io.Serializable

// "flags": {
//   "mute": false,
//   "speak": false,
//   "lock": false,
//   "floor": true,
//   "hear": true,
//   "signal": true,
//   "talking": false,
//   "agc-level": 0
// }
@Suppress("unused")
class ConferenceFlags(
	var mute: Boolean?,
	var speak: Boolean?,
	var lock: Boolean?,
	var floor: Boolean?,
	var hear: Boolean?,
	var signal: Boolean?,
	var talking: Boolean?,
	@SerializedName("agc-level") var agcLevel: Int?
) : Serializable
