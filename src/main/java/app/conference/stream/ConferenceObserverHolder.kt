package app.conference.stream

/**
 * Holds a [ConferenceStreamMessageObserver].
 */
class ConferenceObserverHolder(
    val observer: ConferenceStreamMessageObserver,
)
