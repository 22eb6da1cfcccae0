package com.nordemex.elnezo

import app.datasource.ElnezoRepository
import app.notify.SemanticVersioning
import androidx.lifecycle.MutableLiveData

/**
 * Answers once per call whether the user may be asked to rate this version; nothing is reported on
 * the callback if a query throws.
 */
class CanAskUserToRate(
    private val holder: ElnezoRepository,
    private val version: SemanticVersioning,
    private val callback: MutableLiveData<Boolean>
) {
    suspend operator fun invoke() {

        /* skip if a rating exists in this major version */
        var result = holder.database.getRatedRatingByMajorVersion(version.majorVersion)

        if (result.isNotEmpty()) {
            callback.postValue(false)
            return
        }
        /* skip if a rating exists in this minor version */
        result = holder.database.getRatingByMinorVersion(
            version.majorVersion,
            version.minorVersion
        )
        // Reached only with no rated entry in the major version; any rating row in this minor
        // version blocks asking again.
        callback.postValue(result.isEmpty())
    }
}
