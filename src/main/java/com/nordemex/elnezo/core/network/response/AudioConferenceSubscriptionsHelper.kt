/*
 * Plain record for one entry of the paged subscriptions list, with the same fields as the
 * single-subscription reply but no retrieveData.
 */
package com.nordemex.elnezo.core.network.response

data class AudioConferenceSubscriptionsHelper(
    val ID: String,
    val DISPLAY_NAME: String,
    val EXTENSION_NUMBER: String,
    val USER_PIN: String,
    val ADMIN_PIN: String?,
    val MEMBER_COUNT: String?,
    val SERVICE_NUMBER: String,
    val EXTERNALIDENTIFIER: String,
    val ROLE: String?,
)
