package com.nordemex.elnezo.core.datamodel

import app.di.network.Resource
import u.o.p

/**
 * Absence is reported as success with null data, not as an error.
 */
internal fun publishMissingPrivatePhonebookEntry(result: p<Resource<PhonebookEntry?>>) {
    result.k(Resource.success(null))
}
