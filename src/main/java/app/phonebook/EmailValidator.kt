/*
 * Uses Android's Patterns.EMAIL_ADDRESS, and matches() needs the whole string to fit, not just a
 * part of it.
 */
package app.phonebook

import android.util.Patterns

/**
 * Checks the form of an e-mail address (the login user name is one).
 */
object EmailValidator {

    fun isValidEmail(email: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(email).matches()
}
