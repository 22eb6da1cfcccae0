/*
 * Checks that migrateUnencryptedPrefs copies the stored settings into a plain SharedPreferences
 * file. It also checks that the instance writes there afterwards, and that a new instance reads
 * from there too.
 */
package app.prefs

import android.app.Application
import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EncryptedPrefsTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun migrationMovesTheSettingsToThePlainFileForGood() {
        // Written by a first instance, before any migration, so the values sit in the old file.
        EncryptedPrefs(app, "old_encrypted").prefs.edit().putBoolean("dnd", true).putString("accounts", "[]").commit()

        val prefs = EncryptedPrefs(app, "old_encrypted")
        prefs.migrateUnencryptedPrefs("plain")
        // Written after the migration; its presence in the plain file shows the instance now
        // writes there.
        prefs.prefs.edit().putInt("later", 1).commit()

        val plain = app.getSharedPreferences("plain", Context.MODE_PRIVATE)
        assertEquals(mapOf("dnd" to true, "accounts" to "[]", "later" to 1), plain.all)
        // a new instance (the next start) reads the plain file, the encrypted one keeps no setting
        assertTrue(EncryptedPrefs(app, "old_encrypted").prefs.getBoolean("dnd", false))
        assertEquals(1, app.getSharedPreferences("old_encrypted", Context.MODE_PRIVATE).all.size)
    }
}
