/*
 * Looks up a contact name by number, returning null until a LocalContactService is assigned.
 */
package app.ui.call

import app.contacts.local.LocalContactService

abstract class ContactNameResolver {
    lateinit var localContactService: LocalContactService

    fun searchContactName(number: String): String? {
        var name: String? = null
        if (this::localContactService.isInitialized) {
            name = localContactService.findNameByNumber(number)
        }
        return name
    }
}
