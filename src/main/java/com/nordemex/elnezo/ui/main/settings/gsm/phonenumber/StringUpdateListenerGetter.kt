/*
 * Returns the dialog fragment's current string update listener on each get call, possibly null.
 */
package com.nordemex.elnezo.ui.main.settings.gsm.phonenumber

import app.factories.shared.TextCallback
import ui.phonenumber.dialog.PhoneNumberDialogFragment

class StringUpdateListenerGetter(private val receiver: PhoneNumberDialogFragment) {
    fun get(): TextCallback? = receiver.stringUpdateListener
}
