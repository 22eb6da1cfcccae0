package app.factories.shared

import android.os.SystemClock
import android.view.MenuItem

/**
 * Debounced menu item click listener that ignores clicks within a time window.
 *
 * Repeated taps are silently discarded if they arrive within
 * [clickIntervalMs] of the last accepted tap.
 *
 * Uses [SystemClock.elapsedRealtime], a monotonic clock.
 *
 * @param clickIntervalMs minimum milliseconds between accepted clicks
 * @param onSafeMenuItemClick lambda to invoke for accepted clicks
 */
class SafeMenuItemClickListener(
    private var clickIntervalMs: Int = 1000,
    private val onSafeMenuItemClick: (menuItem: MenuItem) -> Unit
) : MenuItem.OnMenuItemClickListener {

    /**
     * A start of 0 accepts the first click unless the device booted less than the interval ago.
     */
    private var lastClickTime: Long = 0

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // Returns false for a dropped tap, so the item's other handling can still run.
        if (SystemClock.elapsedRealtime() - lastClickTime < clickIntervalMs) {
            return false
        }
        // Only accepted taps reset the timer.
        lastClickTime = SystemClock.elapsedRealtime()
        onSafeMenuItemClick(item)
        // true marks the click as consumed.
        return true
    }
}
