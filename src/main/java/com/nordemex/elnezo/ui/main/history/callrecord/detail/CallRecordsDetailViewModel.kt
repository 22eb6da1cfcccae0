/*
 * Gives names for one CallRecord: each getter returns the display name when non-empty, else the
 * plain remote, local or refer value, else an empty string.
 */
package com.nordemex.elnezo.ui.main.history.callrecord.detail

import androidx.lifecycle.ViewModel
import com.nordemex.elnezo.core.datamodel.callrecord.CallRecord

class CallRecordsDetailViewModel : ViewModel() {

    /**
     * Must be assigned before any getter is called, or lateinit access throws.
     */
    lateinit var callRecord: CallRecord

    fun getRemoteName(): String {
        return if (callRecord.remoteDisplayName.isNullOrEmpty()) callRecord.remote.orEmpty() else callRecord.remoteDisplayName.orEmpty()
    }

    fun getLocalName(): String {
        return if (callRecord.localDisplayName.isNullOrEmpty()) callRecord.local.orEmpty() else callRecord.localDisplayName.orEmpty()
    }

    fun getReferName(): String {
        return if (callRecord.referDisplayName.isNullOrEmpty()) callRecord.refer.orEmpty() else callRecord.referDisplayName.orEmpty()
    }
}
