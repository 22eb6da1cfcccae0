package com.nordemex.elnezo.ui.shared

import app.contacts.local.LocalContactService
import app.ui.call.ContactNameResolver

/**
 * Gives access to the local contact service held by the ContactNameResolver.
 */
class ContactServiceReference(private val receiver: ContactNameResolver) {
    fun get(): LocalContactService {
        return receiver.localContactService
    }
}
