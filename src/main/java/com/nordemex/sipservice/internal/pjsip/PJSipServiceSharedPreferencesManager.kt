/*
 * Gives the SIP service one shared encrypted preferences store, reached only through the
 * companion's SingletonHolder with a Context, because the constructor is private.
 */
package com.nordemex.sipservice.internal.pjsip

import android.content.Context

import app.notify.SingletonHolder
import app.prefs.EncryptedPrefs

internal class PJSipServiceSharedPreferencesManager private constructor(context: Context) : EncryptedPrefs(context, "PJSipService_encrypted_prefs") {
  companion object : SingletonHolder<PJSipServiceSharedPreferencesManager, Context>(::PJSipServiceSharedPreferencesManager)
}
