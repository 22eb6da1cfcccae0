/*
 * Registration payload. Because every parameter has a default, Kotlin also gives it a no-argument
 * constructor.
 */
package com.nordemex.elnezo.core.datamodel.callthrough

data class CallthroughRegistration(val phoneNumber: String = "", val operatingSystem: String = "", val manufacturer: String = "", val phoneModel: String = "") {
}
