/*
 * Looks up a local contact name for a call item's number and passes it, with the account id and
 * call id, to the notification handler to show a video room invite.
 */
package app.ui.call

import android.content.Context
import app.contacts.local.LocalContactService
import app.di.preferences.AccountStore
import app.sip.base.NotificationHandler
import com.nordemex.elnezo.ui.main.call.callview.CallItem

class CallContactHandler(val context: Context, val sipServiceCommand: NotificationHandler, val accountManager: AccountStore) : ContactNameResolver() {
    init {
        // Assigning the service here lets searchContactName find names instead of returning null.
        this.localContactService = LocalContactService(context)
    }

    fun startCall(item: CallItem) {
        val name = searchContactName(item.number)

        sipServiceCommand.showVideoRoomInvite(context, accountManager.getAccountId(), item.callId, name)
    }

}
