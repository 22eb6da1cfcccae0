/*
 * Bound Android service that hands callers the binder of an AccountAuthenticator.
 */
package com.nordemex.elnezo.core.service

import android.content.Intent
import android.content.SharedPreferences
import android.os.IBinder

import app.di.preferences.AccountAuthenticator

import app.inject.DaggerService

import javax.inject.Inject

class AccountService : DaggerService() {

    @Inject lateinit var sharedPreferences: SharedPreferences

    lateinit var authenticator: AccountAuthenticator

    override fun onBind(intent: Intent?): IBinder? {
        // authenticator is set in onCreate, which Android runs before onBind, so the lateinit is
        // initialised by this point.
        return authenticator.iBinder
    }

    override fun onCreate() {
        super.onCreate()
        val context = applicationContext
        // Built after super.onCreate() because it needs the injected lateinit sharedPreferences,
        // which must be set by then.
        authenticator = AccountAuthenticator(context, sharedPreferences)
    }

    companion object
}
