/*
 * Declares one hook, onError, that receives an error as a String.
 */
package app.onboarding.userinfo

interface ErrorCallback {
    fun onError(error: String)
}
