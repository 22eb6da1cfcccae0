package app.phonebook

/** Checks typed numbers before they are registered or offered as a number to call. */
object PhoneNumberValidator {

    /** A number that can be registered for call-through: international form, as PhoneNumberUtils reads it. */
    fun isValidPhoneNumber(number: String): Boolean = PhoneNumberUtils.PhoneNumberValidator.matches(number.trim())

    /** Text that reads as a dialable number: digits, an optional leading +, blanks, dashes, slashes and brackets. */
    fun isPhoneNumber(text: String): Boolean = Regex("""^\+?[\d\s()/-]*\d[\d\s()/-]*$""").matches(text.trim())
}
