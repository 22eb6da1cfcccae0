/*
 * Receives a result as an id, a string value and a boolean flag.
 */
package app.factories.shared

interface ResultListener {
    fun onResult(id: String, value: String, valueType: Boolean)
}
