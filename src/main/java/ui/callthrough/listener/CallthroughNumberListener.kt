/*
 * Callback for picking a CallthroughNumber; it receives the chosen number together with its index.
 */
package ui.callthrough.listener

import com.nordemex.elnezo.core.datamodel.callthrough.CallthroughNumber

interface CallthroughNumberListener {
    fun onCallthroughNumberSelected(callthroughNumber: CallthroughNumber, index: Int)
}
