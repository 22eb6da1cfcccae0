/*
 * Resolves a display name for a phone number by checking local contacts first, then stored
 * function keys, then the supplied fallback. It posts the result to the LiveData, or an empty
 * string when nothing matches.
 */
package com.nordemex.elnezo

import app.contacts.local.LocalContactService
import app.datasource.ElnezoRepository
import androidx.lifecycle.MutableLiveData

class CallerDisplayName(
    private val number: String?,
    private val resolver: LocalContactService,
    private val holder: ElnezoRepository,
    private val fallbackName: String?,
    private val callback: MutableLiveData<String>
) {
    suspend operator fun invoke() {
        if (number != null) {
            var name: String? = resolver.findNameByNumber(number)

            if (name == null) {
                val functionKeyList = holder.database.findFunctionKeyByNumber(number)
                // Only the first matching function key's name is used when several share the
                // number.
                name = if (functionKeyList.isNotEmpty()) {
                    functionKeyList.first().displayName
                } else fallbackName

            }

            callback.postValue(name ?: "")
            return

        }

        callback.postValue(fallbackName ?: "") // no number to look up
    }
}
