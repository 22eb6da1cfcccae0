/*
 * Maps a login reply into Login, carrying the access token and both role flags across unchanged.
 */
package com.nordemex.elnezo.core.network.response

import com.google.gson.annotations.SerializedName
import com.nordemex.elnezo.core.datamodel.login.Login
import app.di.network.DataRetriever

data class LoginResponse(
        @SerializedName("access_token") val accessToken: String,
        val client: Boolean,
        val admin: Boolean
) : BaseApiResponse<Login>(), DataRetriever<Login> {

    override fun retrieveData(): Login = Login(
            access_token = accessToken,
            client = client,
            admin = admin
    )
}
