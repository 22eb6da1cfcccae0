/*
 * Pairs a ringtone's display title with its URI, kept as a string.
 */
package com.nordemex.elnezo.core.datamodel.ringtone

class RingtoneItem(val title: String, val uri: String)
