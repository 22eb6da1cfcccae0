package app.factories.shared

/**
 * State of the active conference: whether it is muted and whether it is locked.
 */
data class ActiveConferenceState(
    var isMuted: Boolean,
    var isLocked: Boolean
)
