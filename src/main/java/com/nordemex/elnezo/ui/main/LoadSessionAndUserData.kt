/*
 * Queries the activity database for session and user data, discarding the result.
 */
package com.nordemex.elnezo.ui.main

suspend fun loadSessionAndUserData(activity: MainActivity) {
    activity.dataRepository.database.getSessionAndUserData()
}
