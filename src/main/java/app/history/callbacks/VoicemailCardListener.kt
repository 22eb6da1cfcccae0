/*
 * Selection callbacks; the adapter calls onSelectionCleared after clearing its selection.
 */
package app.history.callbacks

import java.io.Serializable

interface VoicemailCardListener {
    fun onSelectionReset()
    fun onSelectionCleared()
    fun onItemSelectionChanged(isSelected: Boolean, item: Serializable, position: Int?)
}
