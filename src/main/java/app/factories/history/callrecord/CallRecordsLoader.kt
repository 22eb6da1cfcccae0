/*
 * A Runnable, so the reload can be posted or delayed; the search query is read from the view model
 * when it runs, not when it is posted.
 */
package app.factories.history.callrecord

import com.nordemex.elnezo.ui.main.history.callrecord.CallRecordsFragment

/**
 * Reloads the call records with the current search and filter, unless the view is gone meanwhile.
 */
class CallRecordsLoader(private val fragment: CallRecordsFragment) : Runnable {
    override fun run() {
        // A posted runnable can fire after the fragment's view is destroyed, and this check skips
        // the load then.
        if (fragment.view != null) {
            fragment.loadCallRecords(fragment.callRecordsViewModel.searchQuery, clearFirst = true)
        }
    }
}
