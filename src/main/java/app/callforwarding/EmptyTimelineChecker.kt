package app.callforwarding

import com.nordemex.elnezo.ui.main.MainActivity

/**
 * Reloads the full timeline only when the search has no results.
 */
class EmptyTimelineChecker(private val activity: MainActivity) : Runnable {

    override fun run() {
        // check if search results are empty
        if (activity.searchResults.isEmpty()) {
            // reload timeline
            activity.loadCallRecords(null)
        }
    }
}
