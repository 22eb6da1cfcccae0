/*
 * Receives session events: registration changes, captcha-requirement changes and logout. AppModule
 * supplies the application itself as the implementation.
 */
package app.di

interface SessionListener {

    fun onRegistrationChanged(registered: Boolean)

    fun onCaptchaRequiredChanged(captchaRequired: Boolean)

    fun logout()
}
