/*
 * Builds the Room database and its repository for Dagger, opening the file through SQLCipher and
 * registering fifteen raw-SQL migrations that cover schema versions 1 to 16. Before the builder is
 * created, provideDatabase checks whether the database file is still plaintext. If it is, encrypt
 * rewrites it in place, using the same key that the SQLCipher factory later receives. Later
 * migrations rely on tables and columns that earlier ones create or rename, so the steps only work
 * when applied in ascending version order.
 */
package com.nordemex.elnezo.core.datamodel

import android.content.Context
import android.content.SharedPreferences
import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.phonebook.AppUtils
import com.commonsware.cwac.saferoom.SQLCipherUtils
import dagger.Module
import dagger.Provides
import mobile.app.sunrise.cloudpbx.R
import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SupportFactory
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

/**
 * Declared as a Kotlin object, so Dagger calls the provider methods on a single instance. The
 * migration fields are built once and shared by every call to provideDatabase.
 */
@Module
object DatabaseModule {


  /**
   * Adds the function key, search and call-forward destination tables and removes favorites. The
   * DROP statements have no IF EXISTS, so favorites and callrecord must exist at version 1 or the
   * step throws.
   */
  private val MIGRATION_1_2 = object : Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
      database.execSQL("CREATE TABLE IF NOT EXISTS `functionkeys` (`function_key_number` INTEGER NOT NULL, `function_key_type` TEXT NOT NULL, `display_name` TEXT, `function_code` TEXT, `target_name` TEXT, `target_id` TEXT, `format_display` TEXT, `format_plain` TEXT, `extension_number` TEXT, `targetdestination_id` TEXT, `name` TEXT, `move_to` TEXT, PRIMARY KEY(`function_key_number`))")
      database.execSQL("DROP TABLE favorites")
      database.execSQL("CREATE TABLE IF NOT EXISTS `search` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `term` TEXT NOT NULL)")
      database.execSQL("CREATE TABLE IF NOT EXISTS `callforwarddestination` (`afd_id` INTEGER NOT NULL, `displayname` TEXT, `discriminator` TEXT NOT NULL, `phoneextension_id` INTEGER, `phonebook_id` INTEGER, `phonenumber_id` INTEGER, `phonenumber_formatplain` TEXT, `phonenumber_formatdisplay` TEXT, `isusersvoicemail` INTEGER NOT NULL, PRIMARY KEY(`afd_id`))")
      // Existing call records are discarded here, because the table is recreated with timestamp as
      // its primary key rather than altered.
      database.execSQL("DROP TABLE callrecord")
      database.execSQL("CREATE TABLE IF NOT EXISTS `callrecord` (`direction` TEXT NOT NULL, `duration` TEXT, `remote` TEXT, `remote_display_name` TEXT, `source` TEXT, `status` TEXT NOT NULL, `timestamp` TEXT NOT NULL, `uuid` TEXT, PRIMARY KEY(`timestamp`))")
      // SQLite only lets ALTER TABLE add a NOT NULL column when a default is given, so that
      // existing userinfo rows get a value.
      database.execSQL("ALTER TABLE `userinfo` ADD COLUMN `voice_token` TEXT NOT NULL DEFAULT ''")
    }
  }

  /**
   * Replaces voicemail with a new schema; any stored voicemail rows are lost, not copied.
   */
  private val MIGRATION_2_3 = object : Migration(2, 3) {
    override fun migrate(database: SupportSQLiteDatabase) {
      database.execSQL("DROP TABLE `voicemail`")
      database.execSQL("CREATE TABLE IF NOT EXISTS `voicemail` (`id` TEXT NOT NULL, `caller_id_num` TEXT NOT NULL, `caller_id_name` TEXT NOT NULL, `caller_id_context` TEXT NOT NULL, `duration` INTEGER NOT NULL, `new_status` INTEGER NOT NULL, `mime_type` TEXT, `created` INTEGER NOT NULL, `size` INTEGER NOT NULL, PRIMARY KEY(`id`))")
    }
  }

  /**
   * Recreates callrecord with the refer and refer_display_name columns, dropping all existing call
   * history rows.
   */
  private val MIGRATION_3_4 = object : Migration(3, 4) {
    override fun migrate(database: SupportSQLiteDatabase) {
      database.execSQL("DROP TABLE callrecord")
      database.execSQL("CREATE TABLE IF NOT EXISTS `callrecord` (`direction` TEXT NOT NULL, `duration` TEXT, `refer` TEXT, `refer_display_name` TEXT, `remote` TEXT, `remote_display_name` TEXT, `source` TEXT, `status` TEXT NOT NULL, `timestamp` TEXT NOT NULL, `uuid` TEXT, PRIMARY KEY(`timestamp`))")
    }
  }

  /**
   * SQLite cannot add a foreign key to an existing table. Each table is therefore rebuilt by
   * creating a temp table, copying rows with the same uid values, dropping the old table and
   * renaming the temp one, which keeps references to those uids valid.
   */
  private val MIGRATION_4_5 = object : Migration(4, 5) {
    override fun migrate(database: SupportSQLiteDatabase) {
      database.execSQL("CREATE TABLE IF NOT EXISTS temp_user (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `username` TEXT NOT NULL, `firstname` TEXT, `lastname` TEXT, `language` TEXT NOT NULL, `userinfo_id` INTEGER NOT NULL, FOREIGN KEY(`userinfo_id`) REFERENCES `userinfo`(`uid`) ON UPDATE NO ACTION ON DELETE NO ACTION )")
      database.execSQL("CREATE INDEX IF NOT EXISTS `index_userinfo_user_temp` ON temp_user (`userinfo_id`)")
      database.execSQL("INSERT INTO temp_user (`uid`, `username`, `firstname`, `lastname`, `language`, `userinfo_id`) SELECT `uid`, `username`, `firstname`, `lastname`, `language`, `userinfo_id` FROM user")
      database.execSQL("DROP TABLE user")
      database.execSQL("ALTER TABLE temp_user RENAME TO user")
      database.execSQL("CREATE TABLE IF NOT EXISTS temp_phoneextension (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `active` INTEGER NOT NULL, `id` INTEGER, `extension_id` TEXT NOT NULL, `inbound_trunk_number` TEXT, `extension_number` TEXT NOT NULL, `name` TEXT NOT NULL, `voicemail_hash` TEXT NOT NULL, `customer_id` INTEGER NOT NULL, `country_code` TEXT, `userinfo_id` INTEGER NOT NULL, FOREIGN KEY(`userinfo_id`) REFERENCES `userinfo`(`uid`) ON UPDATE NO ACTION ON DELETE NO ACTION )")
      database.execSQL("CREATE INDEX IF NOT EXISTS `index_phoneextension_userinfo_id_temp` ON temp_phoneextension (`userinfo_id`)")
      database.execSQL("INSERT INTO temp_phoneextension (`uid`, `active`, `id`, `extension_id`, `inbound_trunk_number`, `extension_number`, `name`, `voicemail_hash`, `customer_id`, `country_code`, `userinfo_id`) SELECT `uid`, `active`, `id`, `extension_id`, `inbound_trunk_number`, `extension_number`, `name`, `voicemail_hash`, `customer_id`, `country_code`, `userinfo_id` FROM phoneextension")
      database.execSQL("DROP TABLE phoneextension")
      database.execSQL("ALTER TABLE temp_phoneextension RENAME TO phoneextension")
    }
  }

  /**
   * Largest step: it renames most tables to snake_case and re-keys user, phone extension and
   * call-through rows from userinfo to the new user_token table. Later steps use the names fixed
   * here: function_key in 6→7, call_record in 7→8, phone_extension in 8→9 and sip_user in 10→11.
   */
  private val MIGRATION_5_6 = object : Migration(5, 6) {
    override fun migrate(database: SupportSQLiteDatabase) {
      database.execSQL("DROP TABLE IF EXISTS `callforwarddestination`")
      database.execSQL("ALTER TABLE `search` RENAME TO `search_history_term`")
      database.execSQL("CREATE TABLE IF NOT EXISTS temp_audio_conference(`uid` TEXT PRIMARY KEY NOT NULL, `display_name` TEXT NOT NULL, `extension_number` TEXT NOT NULL, `user_pin` TEXT NOT NULL, `admin_pin` TEXT, `member_count` TEXT, `service_number` TEXT NOT NULL, `external_identifier` TEXT NOT NULL, `role` TEXT)")
      database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_audio_conference_service_number` ON temp_audio_conference(`service_number`)")
      // Maps the old column names onto the new ones, for example ID becomes uid and
      // externalidentifier becomes external_identifier.
      database.execSQL("INSERT INTO temp_audio_conference (`uid`, `display_name`, `extension_number`, `user_pin`, `admin_pin`, `member_count`, `service_number`, `external_identifier`, `role`) SELECT `ID`, `display_name`, `extension_number`, `user_pin`, `admin_pin`, `member_count`, `service_number`, `externalidentifier`, `role` FROM conference_audio")
      database.execSQL("DROP TABLE IF EXISTS conference_audio")
      database.execSQL("ALTER TABLE `temp_audio_conference` RENAME TO `audio_conference`")
      database.execSQL("CREATE TABLE IF NOT EXISTS temp_audio_conference_detail(`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `display_name` TEXT NOT NULL, `extension_number` TEXT NOT NULL, `admin_pin` TEXT, `user_pin` TEXT NOT NULL, `external_phone_numbers` TEXT, `service_number` TEXT NOT NULL,  FOREIGN KEY(`service_number`) REFERENCES `audio_conference`(`service_number`) ON UPDATE NO ACTION ON DELETE NO ACTION )")
      database.execSQL("CREATE INDEX IF NOT EXISTS `index_audio_conference_detail_service_number` ON temp_audio_conference_detail(`service_number`)")
      database.execSQL("INSERT INTO temp_audio_conference_detail (`uid`, `display_name`, `extension_number`, `user_pin`, `admin_pin`, `service_number`, `external_phone_numbers`) SELECT `uid`, `display_name`, `extension_number`, `user_pin`, `admin_pin`, `service_number`, `external_phone_numbers` FROM conference_audio_detail")
      database.execSQL("DROP TABLE IF EXISTS conference_audio_detail")
      database.execSQL("ALTER TABLE `temp_audio_conference_detail` RENAME TO `audio_conference_detail`")
      database.execSQL("CREATE TABLE IF NOT EXISTS temp_user_token (`sipuser_id` INTEGER NOT NULL, `uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sip_username` TEXT NOT NULL, `voice_token` TEXT NOT NULL, FOREIGN KEY(`sipuser_id`) REFERENCES `sip_user`(`uid`) ON UPDATE NO ACTION ON DELETE NO ACTION )")
      database.execSQL("CREATE INDEX IF NOT EXISTS `index_user_token_sip_username` ON temp_user_token(`sip_username`)")
      database.execSQL("CREATE INDEX IF NOT EXISTS `index_user_token_sipuser_id` ON temp_user_token(`sipuser_id`)")
      // user_token takes the userinfo uid values unchanged, and its sip_username column is filled
      // from the userinfo column named user.
      database.execSQL("INSERT INTO temp_user_token(`uid`, `sip_username`, `sipuser_id`, `voice_token`) SELECT `uid`, `user`, `sipuser_id`, `voice_token` FROM userinfo")
      database.execSQL("DROP TABLE userinfo")
      database.execSQL("ALTER TABLE `temp_user_token` RENAME TO `user_token`")
      database.execSQL("CREATE TABLE IF NOT EXISTS temp_user (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `username` TEXT NOT NULL, `firstname` TEXT, `lastname` TEXT, `language` TEXT NOT NULL, `usertoken_id` INTEGER NOT NULL, FOREIGN KEY(`usertoken_id`) REFERENCES `user_token`(`uid`) ON UPDATE NO ACTION ON DELETE NO ACTION )")
      database.execSQL("CREATE INDEX IF NOT EXISTS `index_user_usertoken_id` ON temp_user (`usertoken_id`)")
      database.execSQL("INSERT INTO temp_user (`uid`, `username`, `firstname`, `lastname`, `language`, `usertoken_id`) SELECT `uid`, `username`, `firstname`, `lastname`, `language`, `userinfo_id` FROM user")
      database.execSQL("DROP TABLE user")
      database.execSQL("ALTER TABLE temp_user RENAME TO user")
      database.execSQL("CREATE TABLE IF NOT EXISTS temp_phoneextension (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `active` INTEGER NOT NULL, `id` INTEGER, `extension_id` TEXT NOT NULL, `inbound_trunk_number` TEXT, `extension_number` TEXT NOT NULL, `name` TEXT NOT NULL, `voicemail_hash` TEXT NOT NULL, `customer_id` INTEGER NOT NULL, `country_code` TEXT, `usertoken_id` INTEGER NOT NULL, FOREIGN KEY(`usertoken_id`) REFERENCES `user_token`(`uid`) ON UPDATE NO ACTION ON DELETE NO ACTION )")
      database.execSQL("CREATE INDEX IF NOT EXISTS `index_phoneextension_usertoken_id` ON temp_phoneextension (`usertoken_id`)")
      database.execSQL("INSERT INTO temp_phoneextension (`uid`, `active`, `id`, `extension_id`, `inbound_trunk_number`, `extension_number`, `name`, `voicemail_hash`, `customer_id`, `country_code`, `usertoken_id`) SELECT `uid`, `active`, `id`, `extension_id`, `inbound_trunk_number`, `extension_number`, `name`, `voicemail_hash`, `customer_id`, `country_code`, `userinfo_id` FROM phoneextension")
      database.execSQL("DROP TABLE phoneextension")
      database.execSQL("ALTER TABLE temp_phoneextension RENAME TO phoneextension")
      database.execSQL("ALTER TABLE `sipuser` RENAME TO `sip_user`")
      database.execSQL("CREATE TABLE IF NOT EXISTS temp_call_through_info(`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `phone_number` TEXT NOT NULL, `usertoken_id` INTEGER NOT NULL, FOREIGN KEY(`usertoken_id`) REFERENCES `user_token`(`uid`) ON UPDATE NO ACTION ON DELETE NO ACTION)")
      database.execSQL("CREATE INDEX IF NOT EXISTS `index_call_through_info_usertoken_id` ON temp_call_through_info(`usertoken_id`)")
      database.execSQL("INSERT INTO temp_call_through_info (`uid`, `phone_number`, `usertoken_id`) SELECT `uid`, `phone_number`, `userinfo_uid` FROM callthrough")
      database.execSQL("DROP TABLE IF EXISTS callthrough")
      database.execSQL("ALTER TABLE `temp_call_through_info` RENAME TO `call_through_info`")
      database.execSQL("ALTER TABLE `callthroughnumber` RENAME TO `call_through_number`")
      database.execSQL("ALTER TABLE `functionkeys` RENAME TO `function_key`")
      database.execSQL("ALTER TABLE `phoneextension` RENAME TO `phone_extension`")
      database.execSQL("ALTER TABLE `callrecord` RENAME TO `call_record`")
    }
  }

  /**
   * Adds a nullable column, so existing function keys read pickable as NULL.
   */
  private val MIGRATION_6_7 = object : Migration(6, 7) {
    override fun migrate(database: SupportSQLiteDatabase) {
      database.execSQL("ALTER TABLE `function_key` ADD COLUMN `pickable` INTEGER")
    }
  }

  /**
   * Adds three nullable local-party columns to call_record. Existing rows keep NULL in all three.
   */
  private val MIGRATION_7_8 = object : Migration(7, 8) {
    override fun migrate(database: SupportSQLiteDatabase) {
      database.execSQL("ALTER TABLE `call_record` ADD COLUMN `local` TEXT")
      database.execSQL("ALTER TABLE `call_record` ADD COLUMN `local_display_name` TEXT")
      database.execSQL("ALTER TABLE `call_record` ADD COLUMN `local_discriminator` TEXT")
    }
  }

  /**
   * Adds a nullable trunk line count, so existing extensions have no count.
   */
  private val MIGRATION_8_9 = object : Migration(8, 9) {
    override fun migrate(database: SupportSQLiteDatabase) {
      database.execSQL("ALTER TABLE `phone_extension` ADD COLUMN `trunks_line_count` INTEGER")
    }
  }

  /**
   * Existing phone_extension rows receive the literal '[]' as inbound_phone_numbers. Emergency
   * numbers start in an empty new table.
   */
  private val MIGRATION_9_10 = object : Migration(9, 10) {
    override fun migrate(database: SupportSQLiteDatabase) {
      database.execSQL("ALTER TABLE `phone_extension` ADD COLUMN `inbound_phone_numbers` TEXT DEFAULT '[]'")
      database.execSQL("CREATE TABLE IF NOT EXISTS `emergency_numbers` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `emergency_number` TEXT NOT NULL,  `country_code` TEXT NOT NULL)")
    }
  }

  /**
   * Adds a nullable device id column to sip_user, the name set in 5→6.
   */
  private val MIGRATION_10_11 = object : Migration(10, 11) {
    override fun migrate(database: SupportSQLiteDatabase) {
      database.execSQL("ALTER TABLE `sip_user` ADD COLUMN `unique_device_id` TEXT")
    }
  }

  /**
   * Adds a nullable remote_e164 column to call_record; older records keep NULL.
   */
  private val MIGRATION_11_12 = object : Migration(11, 12) {
    override fun migrate(database: SupportSQLiteDatabase) {
      database.execSQL("ALTER TABLE `call_record` ADD COLUMN `remote_e164` TEXT")
    }
  }

  /**
   * The unique index on module_name makes inserting a second module with the same name fail with a
   * constraint error.
   */
  private val MIGRATION_12_13 = object : Migration(12, 13) {
    override fun migrate(database: SupportSQLiteDatabase) {
      database.execSQL(
        "CREATE TABLE IF NOT EXISTS `module` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `module_name` TEXT NOT NULL, `usertoken_id` INTEGER NOT NULL, FOREIGN KEY(`usertoken_id`) REFERENCES `user_token`(`uid`) ON UPDATE NO ACTION ON DELETE NO ACTION)"
      )
      database.execSQL("CREATE INDEX IF NOT EXISTS `index_user_usermodule` ON module (`usertoken_id`)")
      database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_module_module_name` ON module(`module_name`)")
    }
  }

  /**
   * Creates the in-app rating table, whose version columns are stored as three separate integers.
   */
  private val MIGRATION_13_14 = object : Migration(13, 14) {
    override fun migrate(database: SupportSQLiteDatabase) {
      database.execSQL("CREATE TABLE IF NOT EXISTS `in_app_rating` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `rated` INTEGER NOT NULL, `rating_refused` INTEGER NOT NULL, `major_version` INTEGER NOT NULL, `minor_version` INTEGER NOT NULL, `patch_version` INTEGER NOT NULL )")
    }
  }

  /**
   * Creates the call forwarding profile table with a text id as primary key. Only color_index and
   * updated_at may be NULL.
   */
  private val MIGRATION_14_15 = object : Migration(14, 15) {
    override fun migrate(database: SupportSQLiteDatabase) {
      database.execSQL(
        "CREATE TABLE IF NOT EXISTS `call_forwarding_profile` (`id` TEXT PRIMARY KEY NOT NULL, " +
            "`name` TEXT NOT NULL, " +
            "`number` INTEGER NOT NULL," +
            "`active` INTEGER NOT NULL, " +
            "`immutable` INTEGER NOT NULL, " +
            "`rules` TEXT NOT NULL, " +
            "`created_at` TEXT NOT NULL, " +
            "`color_index` INTEGER NULL, " +
            "`updated_at` TEXT NULL)"
      )
    }
  }

  /**
   * Creates phonebook_private with an explicit integer id. Unlike the AUTOINCREMENT tables, rows
   * need their id supplied or assigned by SQLite's rowid.
   */
  private val MIGRATION_15_16 = object : Migration(15, 16) {
    override fun migrate(database: SupportSQLiteDatabase) {
      database.execSQL("CREATE TABLE IF NOT EXISTS `phonebook_private` (`id` INTEGER PRIMARY KEY NOT NULL, " +
          "`discriminator` TEXT NOT NULL, " +
          "`display_name` TEXT NULL," +
          "`display_number` TEXT NULL, " +
          "`extension_number` TEXT NULL)")
    }
  }


  /**
   * Produces a Room database backed by SQLCipher. Room opens the file lazily on first access, and
   * that is when it runs the registered migrations from the stored version up to the current one.
   */
  @Provides
  fun provideDatabase(context: Context, sharedPreferences: SharedPreferences): ElnezoDatabase {
    // The plaintext-to-encrypted conversion must happen before Room opens the file. Otherwise the
    // SQLCipher factory below would try to open a plaintext file with a key.
    if (isDatabaseEncryptionEnabled()) checkDbEncryption(context, sharedPreferences)
    val databaseName = context.getString(R.string.database_name)
    val databaseBuilder = Room.databaseBuilder(context, ElnezoDatabase::class.java, databaseName)
    // Room chains these one-step migrations to reach the target version. For example, a file at
    // version 13 runs 13→14, 14→15 and 15→16 in that order.
    databaseBuilder.addMigrations(MIGRATION_1_2)
    databaseBuilder.addMigrations(MIGRATION_2_3)
    databaseBuilder.addMigrations(MIGRATION_3_4)
    databaseBuilder.addMigrations(MIGRATION_4_5)
    databaseBuilder.addMigrations(MIGRATION_5_6)
    databaseBuilder.addMigrations(MIGRATION_6_7)
    databaseBuilder.addMigrations(MIGRATION_7_8)
    databaseBuilder.addMigrations(MIGRATION_8_9)
    databaseBuilder.addMigrations(MIGRATION_9_10)
    databaseBuilder.addMigrations(MIGRATION_10_11)
    databaseBuilder.addMigrations(MIGRATION_11_12)
    databaseBuilder.addMigrations(MIGRATION_12_13)
    databaseBuilder.addMigrations(MIGRATION_13_14)
    databaseBuilder.addMigrations(MIGRATION_14_15)
    databaseBuilder.addMigrations(MIGRATION_15_16)
    if (isDatabaseEncryptionEnabled()) {
      // The key must match the one used by encrypt, and both calls obtain it from the same
      // AppUtils method. The !! throws NullPointerException if no key is returned.
      val databaseKey = AppUtils.getOrCreateDatabaseKey(context, sharedPreferences)!!
      val passphrase: ByteArray = SQLiteDatabase.getBytes(databaseKey.toCharArray())
      val factory = SupportFactory(passphrase)
      databaseBuilder.openHelperFactory(factory)
    }
    return databaseBuilder.build()
  }


  /**
   * Wraps whichever database instance Dagger supplies; the repository gets no other dependencies.
   */
  @Provides
  fun provideDatabaseRepository(database: ElnezoDatabase): DatabaseRepository =
    DatabaseRepository(database)

  // Encrypts the database in place when it still exists as a plaintext file.
  private fun checkDbEncryption(context: Context, sharedPreferences: SharedPreferences) {
    // Only a file reported as UNENCRYPTED is converted. Any other state, such as a missing or
    // already encrypted file, leaves the file as it is.
    if (SQLCipherUtils.getDatabaseState(
        context,
        context.getString(R.string.database_name)
      ) == SQLCipherUtils.State.UNENCRYPTED
    ) {
      encrypt(context, sharedPreferences)
    }
  }

  /**
   * Converts the plaintext database file into an encrypted copy and puts that copy at the original
   * path. The export runs from inside the new encrypted database: it attaches the plaintext file
   * and copies its schema and data across.
   */
  private fun encrypt(context: Context, sharedPreferences: SharedPreferences) {
    val databaseKey = AppUtils.getOrCreateDatabaseKey(context, sharedPreferences)!!
    val databaseName = context.getString(R.string.database_name)
    val passcode: CharArray = databaseKey.toCharArray()
    val originalFile: File = context.getDatabasePath(databaseName)
    val passcodeBytes: ByteArray = SQLiteDatabase.getBytes(passcode)
    // The SQLCipher native libraries must be loaded before any openDatabase call below.
    SQLiteDatabase.loadLibs(context)
    if (originalFile.exists()) {
      val newFile: File
      try {
        newFile = File.createTempFile(
          "sqlcipherutils", "tmp",
          context.cacheDir
        )
        var db = SQLiteDatabase.openDatabase(
          originalFile.absolutePath,
          "", null, SQLiteDatabase.OPEN_READWRITE
        )
        val version = db.version
        db.close()
        db = SQLiteDatabase.openDatabase(
          newFile.absolutePath,
          passcodeBytes, null, SQLiteDatabase.OPEN_READWRITE, null, null
        )
        // Copy the plaintext database into the encrypted temporary file, then replace the original
        val st = db.compileStatement("ATTACH DATABASE ? AS plaintext KEY ''")
        st.bindString(1, originalFile.absolutePath)
        st.execute()
        // Copies every table, index and row from the attached plaintext database into main, the
        // encrypted file.
        db.rawExecSQL("SELECT sqlcipher_export('main', 'plaintext')")
        db.rawExecSQL("DETACH DATABASE plaintext")
        db.version = version
        st.close()
        db.close()
        // The original is deleted before the rename so the encrypted temp file can take its path.
        originalFile.delete()
        newFile.renameTo(originalFile)
      } catch (e: IOException) {
        throw e
      }
    } else {
      // checkDbEncryption only calls this method for an existing unencrypted file, so this branch
      // is reached only if the file vanishes between the two checks.
      throw FileNotFoundException(originalFile.absolutePath + " not found")
    }
  }

  /**
   * Always returns true, so both encryption branches in provideDatabase run on every call.
   */
  fun isDatabaseEncryptionEnabled(): Boolean = true
}
