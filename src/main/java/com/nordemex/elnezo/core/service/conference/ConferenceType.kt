/*
 * Tells dynamic conferences apart from standard ones.
 */
package com.nordemex.elnezo.core.service.conference

enum class ConferenceType {
    DYNAMIC,
    STANDARD
}
