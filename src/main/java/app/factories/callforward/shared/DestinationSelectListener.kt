package app.factories.callforward.shared

import com.nordemex.elnezo.core.datamodel.callforward.Destination

/**
 * Callback raised when the user clicks a destination.
 */
interface DestinationSelectListener {
    /**
     * Fires if user has clicked on a destination
     */
    fun onDestinationClicked(destination: Destination)
}
