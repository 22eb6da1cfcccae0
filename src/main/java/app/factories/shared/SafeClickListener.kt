package app.factories.shared

import android.os.SystemClock
import android.view.View

/**
 * Debounced click listener that ignores clicks within a time window.
 *
 * Repeated taps are silently discarded if they arrive within
 * [clickIntervalMs] of the last accepted tap.
 *
 * Uses [SystemClock.elapsedRealtime], a monotonic clock.
 *
 * @param clickIntervalMs minimum milliseconds between accepted clicks
 * @param onSafeCLick lambda to invoke for accepted clicks
 */
class SafeClickListener(
    private var clickIntervalMs: Int = 1000,
    private val onSafeCLick: (v: View) -> Unit
) : View.OnClickListener {

    /**
     * A start of 0 lets the first click through unless the device booted less than the interval
     * ago.
     */
    private var lastClickTime: Long = 0

    override fun onClick(v: View) {
        // With the default 1000, a tap 400 ms after an accepted one is dropped.
        if (SystemClock.elapsedRealtime() - lastClickTime < clickIntervalMs) {
            return
        }
        // Only accepted taps reset the window, so rejected taps don't extend it.
        lastClickTime = SystemClock.elapsedRealtime()
        onSafeCLick(v)
    }
}
