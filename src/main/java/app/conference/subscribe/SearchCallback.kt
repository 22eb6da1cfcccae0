/*
 * Callback a result list uses to report a tapped entry's number and display name.
 */
package app.conference.subscribe

interface SearchCallback {
    fun onSearchRequested(number: String, presentationName: String?)
}
