package app.sip

/**
 * Commands identify themselves by getName.
 */
internal interface Command {
    fun getName(): String
}
