/*
 * A single no-argument callback, onRetry, that implementers use to react to a retry.
 */
package app.factories.shared

interface RetryListener {
    fun onRetry()
}
