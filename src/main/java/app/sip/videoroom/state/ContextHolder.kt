/*
 * Wraps an Android Context in a holder that exposes it unchanged.
 */
package app.sip.videoroom.state

import android.content.Context

class ContextHolder(val context: Context)
