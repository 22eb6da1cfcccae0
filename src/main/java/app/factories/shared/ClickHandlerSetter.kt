package app.factories.shared

import android.view.View

/**
 * Interface implemented by views that accept a click handler for click delegation.
 */
interface ClickHandlerSetter {
    /**
     * Replaces the view's click handler.
     */
    fun setClickHandler(clickHandler: (View) -> Unit)
}
