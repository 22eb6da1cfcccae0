package com.nordemex.elnezo.core.datamodel

import app.di.network.Resource
import u.o.p

/**
 * Publishes only the first entry; an empty list throws IndexOutOfBoundsException here.
 */
internal fun publishPrivatePhonebookEntry(result: p<Resource<PhonebookEntry?>>, temp: List<PhonebookEntry>) {
    result.k(Resource.success(temp[0]))
}
