/*
 * Pairs a country with one emergency number as two plain strings.
 */
package com.nordemex.elnezo.core.datamodel.emergency

 data class EmergencyNumberData(val country:String, val number:String)
