/*
 * Runnable that flips the fragment's isExtended flag each time it runs.
 */
package app.call.ui.list

import com.nordemex.elnezo.ui.main.call.callview.CallListFragment

class CallListFlagToggleTask(private val fragment: CallListFragment) : Runnable {
    override fun run() {
        fragment.isExtended = (!fragment.isExtended)
    }
}
