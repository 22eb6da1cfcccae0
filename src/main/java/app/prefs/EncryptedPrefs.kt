/*
 * Keeps a settings store whose location can move once. prefs follows a redirect entry in the
 * original file, so callers read and write through prefs both before and after
 * migrateUnencryptedPrefs. Both getters look the files up on every access, so every later read
 * sees a migration at once.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences

/**
 * The settings that were kept in the encrypted preferences file [file] and now live in a plain
 * preferences file. migrateUnencryptedPrefs(plainFile) moves every entry of [file] there once;
 * [file] then keeps only the name of the plain file, and [prefs] is the plain file from then on
 * (before, it is [file] itself).
 */
open class EncryptedPrefs(val ctx: Context, private val file: String) {

    private val encrypted: SharedPreferences
        get() = ctx.getSharedPreferences(file, Context.MODE_PRIVATE)

    /**
     * The redirect is followed one level only, and the target file is not checked for a further
     * redirect.
     */
    val prefs: SharedPreferences
        get() = encrypted.getString(MOVED_TO, null)?.let { ctx.getSharedPreferences(it, Context.MODE_PRIVATE) } ?: encrypted

    fun migrateUnencryptedPrefs(plainFile: String) {
        val source = encrypted
        val target = ctx.getSharedPreferences(plainFile, Context.MODE_PRIVATE).edit()
        // Only the six SharedPreferences value types are copied. String sets keep only their
        // String members.
        for ((key, value) in source.all) {
            // The redirect entry itself is not copied, so running the migration again copies
            // nothing and only rewrites the redirect.
            if (key == MOVED_TO) continue
            when (value) {
                is Boolean -> target.putBoolean(key, value)
                is Int -> target.putInt(key, value)
                is Long -> target.putLong(key, value)
                is Float -> target.putFloat(key, value)
                is String -> target.putString(key, value)
                is Set<*> -> target.putStringSet(key, value.filterIsInstance<String>().toSet())
            }
        }
        // The plain file is written before the entries leave this one, so none is lost
        target.commit()
        // commit writes synchronously, so the redirect is stored when the method returns. An
        // editor applies clear before the put, whatever order they are called in.
        source.edit().clear().putString(MOVED_TO, plainFile).commit()
    }

    private companion object {
        const val MOVED_TO = "moved_to_unencrypted_file"
    }
}
