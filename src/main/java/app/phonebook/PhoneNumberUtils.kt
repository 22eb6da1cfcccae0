/*
 * Holds the shared international number pattern and a normalizer taken from the Android telephony
 * utilities.
 */
package app.phonebook

/**
 * Phone number helpers of the phonebook. PhoneNumberValidator matches an international number:
 * group 1 the international prefix (+ or 00), group 2 the country code, group 3 the area code and
 * group 4 the subscriber number; blanks, dashes and brackets may stand between them.
 */
object PhoneNumberUtils {

    /**
     * For example, "+12 (345) 678-90" gives the groups +, 12, 345 and 678-90. "0012345678" gives
     * 00, 123, 45 and 678, because greedy groups back off only until the subscriber part still has
     * at least three characters.
     */
    val PhoneNumberValidator = Regex("""^(\+|00)([1-9]\d{0,2})[\s-]*\(?(\d{2,5})\)?[\s-]*(\d[\d\s-]{2,})$""")

    /** Digits only, keeping a leading +, so that two spellings of one number compare equal. */
    fun normalize(number: String): String = android.telephony.PhoneNumberUtils.normalizeNumber(number)
}
