package app.factories.shared

import java.io.Serializable

/** Callback for simple value selections (dropdown, radio). */
interface ValueCallback {
    /**
     * position is null when the selection has no index.
     */
    fun onValueSelected(item: Serializable, position: Int? = null)
}
