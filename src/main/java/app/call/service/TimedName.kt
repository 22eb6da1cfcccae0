/*
 * A logged entry: a display name plus a caller-supplied timestamp.
 */
package app.call.service

class TimedName(val name: String, val timestamp: Long)
