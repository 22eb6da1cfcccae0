/*
 * Holds the video enabled flag, server address and token, which Gson maps from JSON; Serializable
 * so it can be passed whole.
 */
package com.nordemex.elnezo.core.datamodel.video

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class VideoAuthInformation(
    @SerializedName("video_enabled") val isVideoEnable: Boolean, @SerializedName("video_server") val serverUrl: String,
    @SerializedName("token") val token: String
) : Serializable
