package com.nordemex.elnezo.core.datamodel

import app.di.network.Resource
import u.o.p

/**
 * A throwable without a message yields the text "null" as the error message.
 */
internal fun publishPrivatePhonebookEntryError(result: p<Resource<PhonebookEntry?>>, e: Throwable) {
    result.k(Resource.error(e.message.toString(), null))
}
