/*
 * Open base for extension status records; status and statusdesc can change after construction, the
 * other fields cannot.
 */
package com.nordemex.elnezo.core.datamodel.extension

open class VoicecontrolExtension(
        var status: Int,
        val customer: String?,
        val name: String?,
        val timestamp: String?,
        val exten: String,
        var statusdesc: String,
)
