package com.nordemex.elnezo.ui.shared

import app.contacts.local.LocalContactService
import app.client.phone.ui.shared.Helper

/**
 * Gives access to the local contact service held by the Helper.
 */
class ContactServiceReference(private val receiver: Helper) {
    fun get(): LocalContactService {
        return receiver.localContactService
    }
}
