/*
 * Reports whether an in-app rating submission succeeded or failed.
 */
package app.factories.shared

interface RatingListener {
    fun onRatingSuccess()
    fun onRatingError()
}
