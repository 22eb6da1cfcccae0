/*
 * Holds one source value, and serializers keyed on field names emit CLICKTODIAL_SOURCE verbatim.
 */
package com.nordemex.elnezo.core.network.request

data class Click2DialSource(val CLICKTODIAL_SOURCE: String)
