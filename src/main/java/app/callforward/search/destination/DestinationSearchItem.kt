/*
 * A destination with its numbers and a mutable status that ExtensionStatusObserver overwrites.
 */
package app.callforward.search.destination

import com.nordemex.elnezo.core.datamodel.callforward.Destination

data class DestinationSearchItem(val numbers: List<String>, var status: Int, val destination: Destination)
