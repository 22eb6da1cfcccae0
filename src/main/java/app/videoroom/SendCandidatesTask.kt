package app.videoroom


/**
 * Passes the new list of remote renderers to the event handler, which relinks the connections to it.
 */
class SendCandidatesTask(val room: VideoRoom, val candidates: List<IdentifiableRenderer>) : Runnable {

    override fun run() {
        room.eventHandler!!.restructureRemoteRenderers(candidates.toMutableList())
    }
}
