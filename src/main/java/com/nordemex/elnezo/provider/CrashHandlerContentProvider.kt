/*
 * Installs a process-wide default uncaught-exception handler when the content provider is created,
 * handing it the application context. The query, insert, update, delete and type methods all
 * return null or zero, so the provider serves no data.
 */
package com.nordemex.elnezo.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

class CrashHandlerContentProvider : ContentProvider() {
    override fun onCreate(): Boolean {
        // The handler replaces any default handler set earlier; context can be null here, and
        // UncaughtHandler then skips the activity launch.
        Thread.setDefaultUncaughtExceptionHandler(UncaughtHandler(context?.applicationContext))
        return false
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? = null

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ) = 0

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
    override fun getType(uri: Uri): String? = null
}
