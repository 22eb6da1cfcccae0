/*
 * Splits a SIP header value into a display name, a URI part and a user part. The constructor tries
 * three patterns in order and keeps the first match, and a supplied display-name override wins in
 * every branch.
 */
package app.sip.call

import java.util.regex.Pattern

internal class SipUriParser constructor(input: String?, displayNameOverride: String? = null, hashLength: Int) {
    val quotedSipPattern: Pattern = Pattern.compile("^\"([^\"]+).*?sip:(.*?)>$")
    val bareSipPattern: Pattern = Pattern.compile("^.*?sip:(.*?)>$")
    // "%23" is an encoded '#' followed by an id of exactly hashLength characters
    val hashSipPattern: Pattern = Pattern.compile("^\"([^\"]+).*?sip:%23(.{$hashLength})(.*?)>$")
    var displayName = ""
    var sipUri = ""
    var userPart = ""

    companion object {}

    init {
        // Null or empty input leaves userPart empty, unlike the no-match fallback, which copies
        // the display name into it.
        if (input == null || input.isEmpty()) {
            sipUri = "Unknown"
            displayName = displayNameOverride ?: "Unknown"
        } else {
            // The hash pattern goes first because the quoted pattern would also match its inputs.
            // With hashLength 2, "Alice" <sip:%23ab1234@host> gives Alice, sipUri 1234@host and
            // userPart 1234, and the id ab is dropped.
            val hashMatcher = hashSipPattern.matcher(input)
            if (hashMatcher.matches()) {
                displayName = displayNameOverride ?: hashMatcher.group(1) ?: ""
                sipUri = hashMatcher.group(3) ?: ""
                userPart = (hashMatcher.group(3) ?: "").substringAfter("sip:").substringBefore("@")
            } else {
                val quotedMatcher = quotedSipPattern.matcher(input)
                if (quotedMatcher.matches()) {
                    displayName = displayNameOverride ?: quotedMatcher.group(1) ?: ""
                    sipUri = quotedMatcher.group(2) ?: ""
                    userPart = (quotedMatcher.group(2) ?: "").substringAfter("sip:").substringBefore("@")
                } else {
                    val bareMatcher = bareSipPattern.matcher(input)
                    // For <sip:300@pbx>, sipUri is 300@pbx and contains no "sip", so
                    // substringAfter returns it whole and both names become 300.
                    if (bareMatcher.matches()) {
                        sipUri = bareMatcher.group(1) ?: ""
                        displayName = displayNameOverride ?: sipUri.substringAfter("sip").substringBefore("@")
                        userPart = sipUri.substringAfter("sip:").substringBefore("@")
                    } else {
                        sipUri = "Unknown"
                        displayName = displayNameOverride ?: "Unknown"
                        userPart = displayName
                    }
                }
            }
        }
    }
}
