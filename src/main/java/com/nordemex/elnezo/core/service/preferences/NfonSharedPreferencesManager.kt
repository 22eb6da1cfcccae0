/*
 * Gives access to preferences stored under the name "encrypted_prefs" through EncryptedPrefs. The
 * constructor is private, so instances come from the companion's SingletonHolder, which takes a
 * Context.
 */
package com.nordemex.elnezo.core.service.preferences

import android.content.Context
import app.notify.SingletonHolder
import app.prefs.EncryptedPrefs

class NfonSharedPreferencesManager private constructor(val context2: Context) : EncryptedPrefs(context2, "encrypted_prefs") {

    companion object : SingletonHolder<NfonSharedPreferencesManager, Context>(::NfonSharedPreferencesManager)
}
