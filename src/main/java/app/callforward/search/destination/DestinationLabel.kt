/*
 * Declares a single-method contract for anything that supplies a text label.
 */
package app.callforward.search.destination

interface DestinationLabel {
    fun getLabel(): String
}
