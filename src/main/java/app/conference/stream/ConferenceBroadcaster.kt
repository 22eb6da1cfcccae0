/*
 * Holds the Context that stream handling uses to send every broadcast.
 */
package app.conference.stream

import android.content.Context

class ConferenceBroadcaster(val context: Context)
