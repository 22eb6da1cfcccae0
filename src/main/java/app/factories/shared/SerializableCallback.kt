package app.factories.shared

import java.io.Serializable

/** Generic serializable selection callback. */
interface SerializableCallback {
    /**
     * position is null when the caller has no list index.
     */
    fun onSerializableSelected(item: Serializable, position: Int? = null)
}
