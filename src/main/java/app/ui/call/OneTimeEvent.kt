package app.ui.call

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Wraps a value that can be consumed only once.
 */
class OneTimeEvent<out T>(val value: T) {
    var consumed = AtomicBoolean(false)
    fun consume(): T? {
        // compareAndSet ensures that, even across threads, exactly one caller gets the value and
        // later calls get null.
        return if (consumed.compareAndSet(false, true)) value else null
    }
}
