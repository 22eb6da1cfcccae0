/*
 * Holds a video flag, a server and a token read from snake_case JSON keys, and exposes them only
 * through retrieveData, which passes them in declaration order.
 */
package com.nordemex.elnezo.core.network.response

import app.di.network.DataRetriever
import com.nordemex.elnezo.core.datamodel.video.VideoAuthInformation

class VideoAuthInformationResponse(
    private val video_enabled: Boolean,
    private val video_server: String,
    private val token: String

) : BaseApiResponse<VideoAuthInformation>(), DataRetriever<VideoAuthInformation> {
    override fun retrieveData(): VideoAuthInformation {
        return VideoAuthInformation(video_enabled, video_server, token)
    }
}
