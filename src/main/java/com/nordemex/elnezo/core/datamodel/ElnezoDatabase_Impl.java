/*
 * Implements the Room database class for a set of seventeen SQLite tables: it creates them, checks
 * an opened file against the expected schema, empties them on request and hands out one lazily
 * built DAO per table family. The framework drives createOpenHelper first; the RoomOpenHelper
 * delegate it builds then runs createAllTables on a fresh file, onPreMigrate and onPostMigrate
 * around migrations, onValidateSchema to compare each table with its expected shape, and onOpen on
 * every open to switch on foreign keys and start invalidation tracking. The same seventeen table
 * names appear in createAllTables, dropAllTables, onValidateSchema, createInvalidationTracker and
 * clearAllTables, so a table added or renamed has to be changed in all five places. The DAO
 * getters share this database object as their lock and pass it to each DAO they build.
 */
package com.nordemex.elnezo.core.datamodel;

import android.database.Cursor;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.nordemex.elnezo.core.datamodel.appusage.InAppRatingDao;
import com.nordemex.elnezo.core.datamodel.appusage.InAppRatingDao_Impl;
import com.nordemex.elnezo.core.datamodel.callforward.ProfileDao;
import com.nordemex.elnezo.core.datamodel.callforward.ProfileDao_Impl;
import com.nordemex.elnezo.core.datamodel.callrecord.CallRecordDao;
import com.nordemex.elnezo.core.datamodel.callrecord.CallRecordDao_Impl;
import com.nordemex.elnezo.core.datamodel.callthrough.CallThroughInfoDao;
import com.nordemex.elnezo.core.datamodel.callthrough.CallThroughInfoDao_Impl;
import com.nordemex.elnezo.core.datamodel.callthrough.CallthroughNumberDao;
import com.nordemex.elnezo.core.datamodel.callthrough.CallthroughNumberDao_Impl;
import com.nordemex.elnezo.core.datamodel.conference.AudioConferenceDao;
import com.nordemex.elnezo.core.datamodel.conference.AudioConferenceDao_Impl;
import com.nordemex.elnezo.core.datamodel.conference.AudioConferenceDetailDao;
import com.nordemex.elnezo.core.datamodel.conference.AudioConferenceDetailDao_Impl;
import com.nordemex.elnezo.core.datamodel.emergency.EmergencyNumberDao;
import com.nordemex.elnezo.core.datamodel.emergency.EmergencyNumberDao_Impl;
import com.nordemex.elnezo.core.datamodel.extension.PhoneExtensionDao;
import com.nordemex.elnezo.core.datamodel.extension.PhoneExtensionDao_Impl;
import com.nordemex.elnezo.core.datamodel.functionkey.FunctionKeyDao;
import com.nordemex.elnezo.core.datamodel.functionkey.FunctionKeyDao_Impl;
import com.nordemex.elnezo.core.datamodel.phonebook.PrivatePhonebookDao;
import com.nordemex.elnezo.core.datamodel.phonebook.PrivatePhonebookDao_Impl;
import com.nordemex.elnezo.core.datamodel.search.SearchHistoryTermDao;
import com.nordemex.elnezo.core.datamodel.search.SearchHistoryTermDao_Impl;
import com.nordemex.elnezo.core.datamodel.userinfo.UserTokenDao;
import com.nordemex.elnezo.core.datamodel.userinfo.UserTokenDao_Impl;
import com.nordemex.elnezo.core.datamodel.userinfo.module.ModuleDao;
import com.nordemex.elnezo.core.datamodel.userinfo.module.ModuleDao_Impl;
import com.nordemex.elnezo.core.datamodel.userinfo.sip.SipUserDao;
import com.nordemex.elnezo.core.datamodel.userinfo.sip.SipUserDao_Impl;
import com.nordemex.elnezo.core.datamodel.userinfo.user.UserDao;
import com.nordemex.elnezo.core.datamodel.userinfo.user.UserDao_Impl;
import com.nordemex.elnezo.core.datamodel.voicemail.VoicemailDao;
import com.nordemex.elnezo.core.datamodel.voicemail.VoicemailDao_Impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete database that the rest of the app reaches through the abstract ElnezoDatabase type;
 * callers obtain DAOs from the getters below rather than constructing DAO implementations
 * themselves.
 */
public final class ElnezoDatabase_Impl extends ElnezoDatabase {
  /**
   * Each DAO field starts null and is filled at most once by its getter under a lock on this
   * object; volatile makes a fully built DAO visible to threads that read the field without taking
   * the lock.
   */
  private volatile AudioConferenceDao _audioConferenceDao;

  private volatile AudioConferenceDetailDao _audioConferenceDetailDao;

  /**
   * Backs callForwardingProfileDao(); the getter name and the field name differ, but this is the
   * only ProfileDao slot.
   */
  private volatile ProfileDao _profileDao;

  private volatile CallRecordDao _callRecordDao;

  private volatile CallThroughInfoDao _callThroughInfoDao;

  /**
   * Filled by callThroughNumberDao(); the type spells "Callthrough" while the getter spells
   * "CallThrough".
   */
  private volatile CallthroughNumberDao _callthroughNumberDao;

  private volatile EmergencyNumberDao _emergencyNumberDao;

  private volatile FunctionKeyDao _functionKeyDao;

  private volatile InAppRatingDao _inAppRatingDao;

  private volatile ModuleDao _moduleDao;

  private volatile PhoneExtensionDao _phoneExtensionDao;

  private volatile PrivatePhonebookDao _privatePhonebookDao;

  /**
   * Filled by searchHistoryTerm(), the one getter whose name lacks the Dao suffix.
   */
  private volatile SearchHistoryTermDao _searchHistoryTermDao;

  private volatile SipUserDao _sipUserDao;

  private volatile UserDao _userDao;

  private volatile UserTokenDao _userTokenDao;

  private volatile VoicemailDao _voicemailDao;

  /**
   * Builds the SQLite open helper whose callback holds all of this schema's create, drop, validate
   * and open logic; the framework calls it once when the database is first needed.
   */
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate is given schema version 16, and the two strings after it are the identity
    // hashes used to detect a schema change; the first must equal the value written into
    // room_master_table by createAllTables, or an existing file will not match on the next open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(16) {
      // Runs only when the database file has no schema yet, or after dropAllTables during a
      // destructive migration; every statement uses IF NOT EXISTS so a table that already exists
      // is left untouched rather than raising an error.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Root of the user tables: user_token points at this table, and user, phone_extension,
        // module and call_through_info point at user_token, so this table is created first.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sip_user` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sip_username` TEXT NOT NULL, `sip_secret` TEXT NOT NULL, `sip_registrar` TEXT NOT NULL, `expiry` TEXT, `hmac` TEXT, `unique_device_id` TEXT)");
        // Each token row must name an existing sip_user uid once foreign keys are on; NO ACTION
        // means deleting or changing that sip_user row neither cascades nor nulls, it fails if a
        // token still refers to it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_token` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sip_username` TEXT NOT NULL, `sipuser_id` INTEGER NOT NULL, `voice_token` TEXT NOT NULL, FOREIGN KEY(`sipuser_id`) REFERENCES `sip_user`(`uid`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        // Non-unique, so several tokens may share one sip_username; the index only speeds lookups
        // by name.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_user_token_sip_username` ON `user_token` (`sip_username`)");
        // Indexing the child column of a foreign key lets SQLite find referencing rows without a
        // full scan when a sip_user row is deleted or updated.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_user_token_sipuser_id` ON `user_token` (`sipuser_id`)");
        // Depends on user_token existing, which is why it follows it; usertoken_id is NOT NULL, so
        // every user row needs a token row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `username` TEXT NOT NULL, `firstname` TEXT, `lastname` TEXT, `language` TEXT NOT NULL, `usertoken_id` INTEGER NOT NULL, FOREIGN KEY(`usertoken_id`) REFERENCES `user_token`(`uid`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_user_usertoken_id` ON `user` (`usertoken_id`)");
        // Has both an autoincrement uid, which is the key, and a separate nullable id column; only
        // uid is unique.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `phone_extension` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `active` INTEGER NOT NULL, `id` INTEGER, `extension_id` TEXT NOT NULL, `inbound_trunk_number` TEXT, `extension_number` TEXT NOT NULL, `name` TEXT NOT NULL, `voicemail_hash` TEXT NOT NULL, `customer_id` INTEGER NOT NULL, `country_code` TEXT, `usertoken_id` INTEGER NOT NULL, `trunks_line_count` INTEGER, `inbound_phone_numbers` TEXT, FOREIGN KEY(`usertoken_id`) REFERENCES `user_token`(`uid`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_phone_extension_usertoken_id` ON `phone_extension` (`usertoken_id`)");
        // module uses id as its key column name instead of uid, and references user_token like the
        // other per-token tables.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `module` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `module_name` TEXT NOT NULL, `usertoken_id` INTEGER NOT NULL, FOREIGN KEY(`usertoken_id`) REFERENCES `user_token`(`uid`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        // Unique across the whole table, not per token: a second row with the same module_name
        // conflicts even when its usertoken_id differs.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_module_module_name` ON `module` (`module_name`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_module_usertoken_id` ON `module` (`usertoken_id`)");
        // function_key_number is the key and has no AUTOINCREMENT, so callers supply it; writing a
        // row with an existing number collides with that row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `function_key` (`function_key_number` INTEGER NOT NULL, `function_key_type` TEXT NOT NULL, `display_name` TEXT, `function_code` TEXT, `target_name` TEXT, `target_id` TEXT, `format_display` TEXT, `format_plain` TEXT, `extension_number` TEXT, `targetdestination_id` TEXT, `name` TEXT, `move_to` TEXT, `pickable` INTEGER, PRIMARY KEY(`function_key_number`))");
        // The key is the timestamp text, so two call records carrying the identical timestamp
        // string cannot both be stored; uuid is nullable and plays no part in uniqueness.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `call_record` (`direction` TEXT NOT NULL, `duration` TEXT, `refer` TEXT, `refer_display_name` TEXT, `remote` TEXT, `remote_e164` TEXT, `remote_display_name` TEXT, `source` TEXT, `status` TEXT NOT NULL, `timestamp` TEXT NOT NULL, `uuid` TEXT, `local` TEXT, `local_display_name` TEXT, `local_discriminator` TEXT, PRIMARY KEY(`timestamp`))");
        // Keyed by a text uid supplied by the caller; service_number must be unique as well,
        // through the index below.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `audio_conference` (`uid` TEXT NOT NULL, `display_name` TEXT NOT NULL, `extension_number` TEXT NOT NULL, `user_pin` TEXT NOT NULL, `admin_pin` TEXT, `member_count` TEXT, `service_number` TEXT NOT NULL, `external_identifier` TEXT NOT NULL, `role` TEXT, PRIMARY KEY(`uid`))");
        // This unique index is what allows audio_conference_detail to reference service_number,
        // because SQLite only accepts a foreign key whose parent columns are a primary key or
        // carry a unique index.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_audio_conference_service_number` ON `audio_conference` (`service_number`)");
        // Detail rows link to their conference by service_number rather than by uid, and several
        // detail rows may share one service_number since the child index is not unique.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `audio_conference_detail` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `display_name` TEXT NOT NULL, `extension_number` TEXT NOT NULL, `admin_pin` TEXT, `user_pin` TEXT NOT NULL, `external_phone_numbers` TEXT, `service_number` TEXT NOT NULL, FOREIGN KEY(`service_number`) REFERENCES `audio_conference`(`service_number`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_audio_conference_detail_service_number` ON `audio_conference_detail` (`service_number`)");
        // Keyed by a text id; duration, created and size are stored as integers while the key and
        // caller fields are text.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `voicemail` (`id` TEXT NOT NULL, `caller_id_num` TEXT NOT NULL, `caller_id_name` TEXT NOT NULL, `caller_id_context` TEXT NOT NULL, `duration` INTEGER NOT NULL, `new_status` INTEGER NOT NULL, `mime_type` TEXT, `created` INTEGER NOT NULL, `size` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Ties a phone number to a user token; like the other child tables it cannot hold a
        // usertoken_id that has no user_token row while foreign keys are on.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `call_through_info` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `phone_number` TEXT NOT NULL, `usertoken_id` INTEGER NOT NULL, FOREIGN KEY(`usertoken_id`) REFERENCES `user_token`(`uid`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_call_through_info_usertoken_id` ON `call_through_info` (`usertoken_id`)");
        // No index on term, so the schema itself allows the same search term to be stored more
        // than once.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `search_history_term` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `term` TEXT NOT NULL)");
        // uid is declared last here, unlike the other tables; validation compares columns by name,
        // so this order has no effect on the schema check.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `call_through_number` (`mcc` TEXT NOT NULL, `iso_3166_2` TEXT NOT NULL, `phone_number` TEXT NOT NULL, `uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `emergency_numbers` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `emergency_number` TEXT NOT NULL, `country_code` TEXT NOT NULL)");
        // Version numbers are three separate NOT NULL integers, so each row must carry all three
        // parts.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `in_app_rating` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `rated` INTEGER NOT NULL, `rating_refused` INTEGER NOT NULL, `major_version` INTEGER NOT NULL, `minor_version` INTEGER NOT NULL, `patch_version` INTEGER NOT NULL)");
        // Text key supplied by the caller; rules is a single NOT NULL text column, and color_index
        // and updated_at are the only nullable fields.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `call_forwarding_profile` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `number` INTEGER NOT NULL, `active` INTEGER NOT NULL, `immutable` INTEGER NOT NULL, `rules` TEXT NOT NULL, `created_at` TEXT NOT NULL, `color_index` INTEGER, `updated_at` TEXT, PRIMARY KEY(`id`))");
        // id is the key but not autoincrement, so the caller provides it and a repeated id
        // collides with the stored row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `phonebook_private` (`id` INTEGER NOT NULL, `discriminator` TEXT NOT NULL, `display_name` TEXT, `display_number` TEXT, `extension_number` TEXT, PRIMARY KEY(`id`))");
        // Bookkeeping table the framework reads on open to learn which schema the file was built
        // with.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed row id means INSERT OR REPLACE always overwrites the same single row, so the
        // table never holds more than one stored hash.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ae42ecc8a60cd1dddceac9c15920aae1')");
      }

      // Used for destructive migration: it removes every entity table, then lets registered
      // callbacks react before createAllTables rebuilds them.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // IF EXISTS keeps the drop from failing when a table is absent, for example in a file from
        // an older schema that never had it.
        _db.execSQL("DROP TABLE IF EXISTS `sip_user`");
        _db.execSQL("DROP TABLE IF EXISTS `user_token`");
        _db.execSQL("DROP TABLE IF EXISTS `user`");
        _db.execSQL("DROP TABLE IF EXISTS `phone_extension`");
        _db.execSQL("DROP TABLE IF EXISTS `module`");
        _db.execSQL("DROP TABLE IF EXISTS `function_key`");
        _db.execSQL("DROP TABLE IF EXISTS `call_record`");
        _db.execSQL("DROP TABLE IF EXISTS `audio_conference`");
        _db.execSQL("DROP TABLE IF EXISTS `audio_conference_detail`");
        _db.execSQL("DROP TABLE IF EXISTS `voicemail`");
        _db.execSQL("DROP TABLE IF EXISTS `call_through_info`");
        _db.execSQL("DROP TABLE IF EXISTS `search_history_term`");
        _db.execSQL("DROP TABLE IF EXISTS `call_through_number`");
        _db.execSQL("DROP TABLE IF EXISTS `emergency_numbers`");
        _db.execSQL("DROP TABLE IF EXISTS `in_app_rating`");
        _db.execSQL("DROP TABLE IF EXISTS `call_forwarding_profile`");
        _db.execSQL("DROP TABLE IF EXISTS `phonebook_private`");
        // Callbacks run only after all drops, so a callback sees a database with none of these
        // tables present.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables on a brand-new file; it only forwards to registered callbacks,
      // in the order they were added.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after any create or migration step and after the schema has been
      // validated.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the live connection in the base class before anything else so queries issued from
        // the callbacks below have a database to run on.
        mDatabase = _db;
        // SQLite leaves foreign key enforcement off per connection by default, so without this the
        // NO ACTION references declared above would not be checked at all.
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Starts change tracking for the tables listed in createInvalidationTracker; it has to run
        // before user callbacks so that writes they make are observed.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before any migration step; it removes only triggers whose names carry the given
      // prefix, and createAllTables here creates no triggers of its own.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Drop the FTS content sync triggers before the migration runs
        final ArrayList<String> _triggers = new ArrayList<String>();
        // Trigger names are read from the SQLite catalog table, where every trigger is listed with
        // type 'trigger'.
        final Cursor _cursor = _db.query("SELECT name FROM sqlite_master WHERE type = 'trigger'");
        // Names are copied into a list and the cursor closed first, so no schema change happens
        // while the catalog query is still being read.
        try {
          while (_cursor.moveToNext()) {
            _triggers.add(_cursor.getString(0));
          }
        } finally {
          _cursor.close();
        }
        for (String _trigger : _triggers) {
          // Only names with this prefix are dropped; a trigger called, say, audit_log is kept,
          // while one beginning room_fts_content_sync_ is removed.
          if (_trigger.startsWith("room_fts_content_sync_")) {
            // The name is appended straight into the statement; it comes from sqlite_master, not
            // from user input.
            _db.execSQL("DROP TRIGGER IF EXISTS " + _trigger);
          }
        }
      }

      // Checks the opened file table by table against the schema this class expects and returns on
      // the first table that differs; a successful result is returned only if all seventeen match.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each map is sized to the number of columns it will hold, seven for sip_user, so it is
        // built without resizing.
        final HashMap<String, TableInfo.Column> _columnsSipUser = new HashMap<String, TableInfo.Column>(7);
        // Column arguments are name, declared type, not-null flag, position in the primary key (0
        // means not part of it), default value and origin; here uid is INTEGER, NOT NULL and the
        // first and only key column.
        _columnsSipUser.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSipUser.put("sip_username", new TableInfo.Column("sip_username", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSipUser.put("sip_secret", new TableInfo.Column("sip_secret", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSipUser.put("sip_registrar", new TableInfo.Column("sip_registrar", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // false marks the column as nullable, matching expiry having no NOT NULL in the CREATE
        // statement.
        _columnsSipUser.put("expiry", new TableInfo.Column("expiry", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSipUser.put("hmac", new TableInfo.Column("hmac", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSipUser.put("unique_device_id", new TableInfo.Column("unique_device_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // sip_user references no other table, so its expected foreign key set is empty.
        final HashSet<TableInfo.ForeignKey> _foreignKeysSipUser = new HashSet<TableInfo.ForeignKey>(0);
        // No index is declared on sip_user, so the expected index set is empty too.
        final HashSet<TableInfo.Index> _indicesSipUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSipUser = new TableInfo("sip_user", _columnsSipUser, _foreignKeysSipUser, _indicesSipUser);
        // Reads the real table's columns, foreign keys and indices from the open database so they
        // can be compared with the expected description.
        final TableInfo _existingSipUser = TableInfo.read(_db, "sip_user");
        // A mismatch stops validation at once, so later tables are not checked; the message names
        // the table and entity class and prints both descriptions for comparison.
        if (! _infoSipUser.equals(_existingSipUser)) {
          return new RoomOpenHelper.ValidationResult(false, "sip_user(com.nordemex.elnezo.core.datamodel.userinfo.sip.SipUser).\n"
                  + " Expected:\n" + _infoSipUser + "\n"
                  + " Found:\n" + _existingSipUser);
        }
        final HashMap<String, TableInfo.Column> _columnsUserToken = new HashMap<String, TableInfo.Column>(4);
        _columnsUserToken.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserToken.put("sip_username", new TableInfo.Column("sip_username", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // sipuser_id is an INTEGER NOT NULL column that is not part of the key, the child side of
        // the link to sip_user.
        _columnsUserToken.put("sipuser_id", new TableInfo.Column("sipuser_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUserToken.put("voice_token", new TableInfo.Column("voice_token", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserToken = new HashSet<TableInfo.ForeignKey>(1);
        // ForeignKey arguments are parent table, on-delete action, on-update action, child columns
        // and parent columns; sipuser_id maps to sip_user.uid, with both actions NO ACTION as in
        // the CREATE statement.
        _foreignKeysUserToken.add(new TableInfo.ForeignKey("sip_user", "NO ACTION", "NO ACTION", Arrays.asList("sipuser_id"), Arrays.asList("uid")));
        final HashSet<TableInfo.Index> _indicesUserToken = new HashSet<TableInfo.Index>(2);
        // The false flag marks a non-unique index, matching the plain CREATE INDEX above.
        _indicesUserToken.add(new TableInfo.Index("index_user_token_sip_username", false, Arrays.asList("sip_username")));
        _indicesUserToken.add(new TableInfo.Index("index_user_token_sipuser_id", false, Arrays.asList("sipuser_id")));
        final TableInfo _infoUserToken = new TableInfo("user_token", _columnsUserToken, _foreignKeysUserToken, _indicesUserToken);
        final TableInfo _existingUserToken = TableInfo.read(_db, "user_token");
        if (! _infoUserToken.equals(_existingUserToken)) {
          return new RoomOpenHelper.ValidationResult(false, "user_token(com.nordemex.elnezo.core.datamodel.userinfo.UserToken).\n"
                  + " Expected:\n" + _infoUserToken + "\n"
                  + " Found:\n" + _existingUserToken);
        }
        // Six columns: uid as key, username and language required, both name parts optional, and
        // usertoken_id as the link to user_token.
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(6);
        _columnsUser.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("username", new TableInfo.Column("username", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("firstname", new TableInfo.Column("firstname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("lastname", new TableInfo.Column("lastname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("language", new TableInfo.Column("language", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("usertoken_id", new TableInfo.Column("usertoken_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUser = new HashSet<TableInfo.ForeignKey>(1);
        // The user table's single reference points at user_token.uid through usertoken_id.
        _foreignKeysUser.add(new TableInfo.ForeignKey("user_token", "NO ACTION", "NO ACTION", Arrays.asList("usertoken_id"), Arrays.asList("uid")));
        final HashSet<TableInfo.Index> _indicesUser = new HashSet<TableInfo.Index>(1);
        _indicesUser.add(new TableInfo.Index("index_user_usertoken_id", false, Arrays.asList("usertoken_id")));
        final TableInfo _infoUser = new TableInfo("user", _columnsUser, _foreignKeysUser, _indicesUser);
        final TableInfo _existingUser = TableInfo.read(_db, "user");
        if (! _infoUser.equals(_existingUser)) {
          return new RoomOpenHelper.ValidationResult(false, "user(com.nordemex.elnezo.core.datamodel.userinfo.user.UserEntity).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        // Thirteen columns are expected; a file missing any one of them, or with a different
        // nullability, fails here.
        final HashMap<String, TableInfo.Column> _columnsPhoneExtension = new HashMap<String, TableInfo.Column>(13);
        _columnsPhoneExtension.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhoneExtension.put("active", new TableInfo.Column("active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // id is nullable and not part of the key, so the uid column above stays the only primary
        // key column.
        _columnsPhoneExtension.put("id", new TableInfo.Column("id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhoneExtension.put("extension_id", new TableInfo.Column("extension_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhoneExtension.put("inbound_trunk_number", new TableInfo.Column("inbound_trunk_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhoneExtension.put("extension_number", new TableInfo.Column("extension_number", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhoneExtension.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhoneExtension.put("voicemail_hash", new TableInfo.Column("voicemail_hash", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhoneExtension.put("customer_id", new TableInfo.Column("customer_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhoneExtension.put("country_code", new TableInfo.Column("country_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhoneExtension.put("usertoken_id", new TableInfo.Column("usertoken_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhoneExtension.put("trunks_line_count", new TableInfo.Column("trunks_line_count", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhoneExtension.put("inbound_phone_numbers", new TableInfo.Column("inbound_phone_numbers", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPhoneExtension = new HashSet<TableInfo.ForeignKey>(1);
        // Same reference shape as user and module: usertoken_id to user_token.uid.
        _foreignKeysPhoneExtension.add(new TableInfo.ForeignKey("user_token", "NO ACTION", "NO ACTION", Arrays.asList("usertoken_id"), Arrays.asList("uid")));
        final HashSet<TableInfo.Index> _indicesPhoneExtension = new HashSet<TableInfo.Index>(1);
        _indicesPhoneExtension.add(new TableInfo.Index("index_phone_extension_usertoken_id", false, Arrays.asList("usertoken_id")));
        final TableInfo _infoPhoneExtension = new TableInfo("phone_extension", _columnsPhoneExtension, _foreignKeysPhoneExtension, _indicesPhoneExtension);
        final TableInfo _existingPhoneExtension = TableInfo.read(_db, "phone_extension");
        if (! _infoPhoneExtension.equals(_existingPhoneExtension)) {
          return new RoomOpenHelper.ValidationResult(false, "phone_extension(com.nordemex.elnezo.core.datamodel.extension.PhoneExtension).\n"
                  + " Expected:\n" + _infoPhoneExtension + "\n"
                  + " Found:\n" + _existingPhoneExtension);
        }
        final HashMap<String, TableInfo.Column> _columnsModule = new HashMap<String, TableInfo.Column>(3);
        // The key column here is named id, not uid, so the expected description must use that
        // name.
        _columnsModule.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModule.put("module_name", new TableInfo.Column("module_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModule.put("usertoken_id", new TableInfo.Column("usertoken_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysModule = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysModule.add(new TableInfo.ForeignKey("user_token", "NO ACTION", "NO ACTION", Arrays.asList("usertoken_id"), Arrays.asList("uid")));
        final HashSet<TableInfo.Index> _indicesModule = new HashSet<TableInfo.Index>(2);
        // true marks this index as unique; if the file's index were non-unique the comparison
        // would fail even with identical columns.
        _indicesModule.add(new TableInfo.Index("index_module_module_name", true, Arrays.asList("module_name")));
        _indicesModule.add(new TableInfo.Index("index_module_usertoken_id", false, Arrays.asList("usertoken_id")));
        final TableInfo _infoModule = new TableInfo("module", _columnsModule, _foreignKeysModule, _indicesModule);
        final TableInfo _existingModule = TableInfo.read(_db, "module");
        if (! _infoModule.equals(_existingModule)) {
          return new RoomOpenHelper.ValidationResult(false, "module(com.nordemex.elnezo.core.datamodel.userinfo.module.Module).\n"
                  + " Expected:\n" + _infoModule + "\n"
                  + " Found:\n" + _existingModule);
        }
        // function_key has thirteen columns, one foreign-key-free key and no indices.
        final HashMap<String, TableInfo.Column> _columnsFunctionKey = new HashMap<String, TableInfo.Column>(13);
        // function_key_number is key position 1, the sole primary key column.
        _columnsFunctionKey.put("function_key_number", new TableInfo.Column("function_key_number", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFunctionKey.put("function_key_type", new TableInfo.Column("function_key_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFunctionKey.put("display_name", new TableInfo.Column("display_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFunctionKey.put("function_code", new TableInfo.Column("function_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFunctionKey.put("target_name", new TableInfo.Column("target_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFunctionKey.put("target_id", new TableInfo.Column("target_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFunctionKey.put("format_display", new TableInfo.Column("format_display", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFunctionKey.put("format_plain", new TableInfo.Column("format_plain", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFunctionKey.put("extension_number", new TableInfo.Column("extension_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFunctionKey.put("targetdestination_id", new TableInfo.Column("targetdestination_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFunctionKey.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFunctionKey.put("move_to", new TableInfo.Column("move_to", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // pickable is a nullable integer, unlike most flags in other tables, which are NOT NULL.
        _columnsFunctionKey.put("pickable", new TableInfo.Column("pickable", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFunctionKey = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFunctionKey = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFunctionKey = new TableInfo("function_key", _columnsFunctionKey, _foreignKeysFunctionKey, _indicesFunctionKey);
        final TableInfo _existingFunctionKey = TableInfo.read(_db, "function_key");
        if (! _infoFunctionKey.equals(_existingFunctionKey)) {
          return new RoomOpenHelper.ValidationResult(false, "function_key(com.nordemex.elnezo.core.datamodel.functionkey.FunctionKey).\n"
                  + " Expected:\n" + _infoFunctionKey + "\n"
                  + " Found:\n" + _existingFunctionKey);
        }
        // Fourteen columns; only direction, status and timestamp are required.
        final HashMap<String, TableInfo.Column> _columnsCallRecord = new HashMap<String, TableInfo.Column>(14);
        _columnsCallRecord.put("direction", new TableInfo.Column("direction", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallRecord.put("duration", new TableInfo.Column("duration", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallRecord.put("refer", new TableInfo.Column("refer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallRecord.put("refer_display_name", new TableInfo.Column("refer_display_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallRecord.put("remote", new TableInfo.Column("remote", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallRecord.put("remote_e164", new TableInfo.Column("remote_e164", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallRecord.put("remote_display_name", new TableInfo.Column("remote_display_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallRecord.put("source", new TableInfo.Column("source", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallRecord.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // timestamp carries key position 1 even though it is declared in the middle of the table,
        // because key position is independent of column order.
        _columnsCallRecord.put("timestamp", new TableInfo.Column("timestamp", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallRecord.put("uuid", new TableInfo.Column("uuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallRecord.put("local", new TableInfo.Column("local", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallRecord.put("local_display_name", new TableInfo.Column("local_display_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallRecord.put("local_discriminator", new TableInfo.Column("local_discriminator", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCallRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCallRecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCallRecord = new TableInfo("call_record", _columnsCallRecord, _foreignKeysCallRecord, _indicesCallRecord);
        final TableInfo _existingCallRecord = TableInfo.read(_db, "call_record");
        if (! _infoCallRecord.equals(_existingCallRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "call_record(com.nordemex.elnezo.core.datamodel.callrecord.CallRecord).\n"
                  + " Expected:\n" + _infoCallRecord + "\n"
                  + " Found:\n" + _existingCallRecord);
        }
        // Nine columns, keyed by a text uid.
        final HashMap<String, TableInfo.Column> _columnsAudioConference = new HashMap<String, TableInfo.Column>(9);
        // A TEXT key, unlike the integer keys of most other tables.
        _columnsAudioConference.put("uid", new TableInfo.Column("uid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioConference.put("display_name", new TableInfo.Column("display_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioConference.put("extension_number", new TableInfo.Column("extension_number", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioConference.put("user_pin", new TableInfo.Column("user_pin", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioConference.put("admin_pin", new TableInfo.Column("admin_pin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioConference.put("member_count", new TableInfo.Column("member_count", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioConference.put("service_number", new TableInfo.Column("service_number", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioConference.put("external_identifier", new TableInfo.Column("external_identifier", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioConference.put("role", new TableInfo.Column("role", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAudioConference = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAudioConference = new HashSet<TableInfo.Index>(1);
        // Expected to be unique, matching the CREATE UNIQUE INDEX that the detail table's
        // reference relies on.
        _indicesAudioConference.add(new TableInfo.Index("index_audio_conference_service_number", true, Arrays.asList("service_number")));
        final TableInfo _infoAudioConference = new TableInfo("audio_conference", _columnsAudioConference, _foreignKeysAudioConference, _indicesAudioConference);
        final TableInfo _existingAudioConference = TableInfo.read(_db, "audio_conference");
        if (! _infoAudioConference.equals(_existingAudioConference)) {
          return new RoomOpenHelper.ValidationResult(false, "audio_conference(com.nordemex.elnezo.core.datamodel.conference.AudioConference).\n"
                  + " Expected:\n" + _infoAudioConference + "\n"
                  + " Found:\n" + _existingAudioConference);
        }
        // Seven columns with an integer autoincrement key.
        final HashMap<String, TableInfo.Column> _columnsAudioConferenceDetail = new HashMap<String, TableInfo.Column>(7);
        _columnsAudioConferenceDetail.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioConferenceDetail.put("display_name", new TableInfo.Column("display_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioConferenceDetail.put("extension_number", new TableInfo.Column("extension_number", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioConferenceDetail.put("admin_pin", new TableInfo.Column("admin_pin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioConferenceDetail.put("user_pin", new TableInfo.Column("user_pin", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioConferenceDetail.put("external_phone_numbers", new TableInfo.Column("external_phone_numbers", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAudioConferenceDetail.put("service_number", new TableInfo.Column("service_number", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAudioConferenceDetail = new HashSet<TableInfo.ForeignKey>(1);
        // The parent column is service_number, not the parent's key uid.
        _foreignKeysAudioConferenceDetail.add(new TableInfo.ForeignKey("audio_conference", "NO ACTION", "NO ACTION", Arrays.asList("service_number"), Arrays.asList("service_number")));
        final HashSet<TableInfo.Index> _indicesAudioConferenceDetail = new HashSet<TableInfo.Index>(1);
        // Non-unique child index on service_number, allowing many detail rows per conference.
        _indicesAudioConferenceDetail.add(new TableInfo.Index("index_audio_conference_detail_service_number", false, Arrays.asList("service_number")));
        final TableInfo _infoAudioConferenceDetail = new TableInfo("audio_conference_detail", _columnsAudioConferenceDetail, _foreignKeysAudioConferenceDetail, _indicesAudioConferenceDetail);
        final TableInfo _existingAudioConferenceDetail = TableInfo.read(_db, "audio_conference_detail");
        if (! _infoAudioConferenceDetail.equals(_existingAudioConferenceDetail)) {
          return new RoomOpenHelper.ValidationResult(false, "audio_conference_detail(com.nordemex.elnezo.core.datamodel.conference.AudioConferenceDetail).\n"
                  + " Expected:\n" + _infoAudioConferenceDetail + "\n"
                  + " Found:\n" + _existingAudioConferenceDetail);
        }
        // Nine columns; mime_type is the only nullable one.
        final HashMap<String, TableInfo.Column> _columnsVoicemail = new HashMap<String, TableInfo.Column>(9);
        // Text key in position 1.
        _columnsVoicemail.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVoicemail.put("caller_id_num", new TableInfo.Column("caller_id_num", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVoicemail.put("caller_id_name", new TableInfo.Column("caller_id_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVoicemail.put("caller_id_context", new TableInfo.Column("caller_id_context", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVoicemail.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVoicemail.put("new_status", new TableInfo.Column("new_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVoicemail.put("mime_type", new TableInfo.Column("mime_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVoicemail.put("created", new TableInfo.Column("created", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVoicemail.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVoicemail = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVoicemail = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVoicemail = new TableInfo("voicemail", _columnsVoicemail, _foreignKeysVoicemail, _indicesVoicemail);
        final TableInfo _existingVoicemail = TableInfo.read(_db, "voicemail");
        if (! _infoVoicemail.equals(_existingVoicemail)) {
          return new RoomOpenHelper.ValidationResult(false, "voicemail(com.nordemex.elnezo.core.datamodel.voicemail.Voicemail).\n"
                  + " Expected:\n" + _infoVoicemail + "\n"
                  + " Found:\n" + _existingVoicemail);
        }
        // Three columns, all required.
        final HashMap<String, TableInfo.Column> _columnsCallThroughInfo = new HashMap<String, TableInfo.Column>(3);
        _columnsCallThroughInfo.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallThroughInfo.put("phone_number", new TableInfo.Column("phone_number", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallThroughInfo.put("usertoken_id", new TableInfo.Column("usertoken_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCallThroughInfo = new HashSet<TableInfo.ForeignKey>(1);
        // Links the phone number row to a user_token row.
        _foreignKeysCallThroughInfo.add(new TableInfo.ForeignKey("user_token", "NO ACTION", "NO ACTION", Arrays.asList("usertoken_id"), Arrays.asList("uid")));
        final HashSet<TableInfo.Index> _indicesCallThroughInfo = new HashSet<TableInfo.Index>(1);
        _indicesCallThroughInfo.add(new TableInfo.Index("index_call_through_info_usertoken_id", false, Arrays.asList("usertoken_id")));
        final TableInfo _infoCallThroughInfo = new TableInfo("call_through_info", _columnsCallThroughInfo, _foreignKeysCallThroughInfo, _indicesCallThroughInfo);
        final TableInfo _existingCallThroughInfo = TableInfo.read(_db, "call_through_info");
        if (! _infoCallThroughInfo.equals(_existingCallThroughInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "call_through_info(com.nordemex.elnezo.core.datamodel.callthrough.CallThroughInfo).\n"
                  + " Expected:\n" + _infoCallThroughInfo + "\n"
                  + " Found:\n" + _existingCallThroughInfo);
        }
        // Two columns and no constraints beyond the key.
        final HashMap<String, TableInfo.Column> _columnsSearchHistoryTerm = new HashMap<String, TableInfo.Column>(2);
        _columnsSearchHistoryTerm.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSearchHistoryTerm.put("term", new TableInfo.Column("term", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSearchHistoryTerm = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSearchHistoryTerm = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSearchHistoryTerm = new TableInfo("search_history_term", _columnsSearchHistoryTerm, _foreignKeysSearchHistoryTerm, _indicesSearchHistoryTerm);
        final TableInfo _existingSearchHistoryTerm = TableInfo.read(_db, "search_history_term");
        if (! _infoSearchHistoryTerm.equals(_existingSearchHistoryTerm)) {
          return new RoomOpenHelper.ValidationResult(false, "search_history_term(com.nordemex.elnezo.core.datamodel.search.SearchHistoryTerm).\n"
                  + " Expected:\n" + _infoSearchHistoryTerm + "\n"
                  + " Found:\n" + _existingSearchHistoryTerm);
        }
        // Four columns; the key uid is checked last, matching its place in the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsCallThroughNumber = new HashMap<String, TableInfo.Column>(4);
        _columnsCallThroughNumber.put("mcc", new TableInfo.Column("mcc", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallThroughNumber.put("iso_3166_2", new TableInfo.Column("iso_3166_2", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallThroughNumber.put("phone_number", new TableInfo.Column("phone_number", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The map is keyed by name, so listing uid last is only a mirror of the table definition,
        // not a rule.
        _columnsCallThroughNumber.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCallThroughNumber = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCallThroughNumber = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCallThroughNumber = new TableInfo("call_through_number", _columnsCallThroughNumber, _foreignKeysCallThroughNumber, _indicesCallThroughNumber);
        final TableInfo _existingCallThroughNumber = TableInfo.read(_db, "call_through_number");
        if (! _infoCallThroughNumber.equals(_existingCallThroughNumber)) {
          return new RoomOpenHelper.ValidationResult(false, "call_through_number(com.nordemex.elnezo.core.datamodel.callthrough.CallthroughNumber).\n"
                  + " Expected:\n" + _infoCallThroughNumber + "\n"
                  + " Found:\n" + _existingCallThroughNumber);
        }
        // Key column named id, two required text columns.
        final HashMap<String, TableInfo.Column> _columnsEmergencyNumbers = new HashMap<String, TableInfo.Column>(3);
        _columnsEmergencyNumbers.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmergencyNumbers.put("emergency_number", new TableInfo.Column("emergency_number", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmergencyNumbers.put("country_code", new TableInfo.Column("country_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEmergencyNumbers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEmergencyNumbers = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEmergencyNumbers = new TableInfo("emergency_numbers", _columnsEmergencyNumbers, _foreignKeysEmergencyNumbers, _indicesEmergencyNumbers);
        final TableInfo _existingEmergencyNumbers = TableInfo.read(_db, "emergency_numbers");
        if (! _infoEmergencyNumbers.equals(_existingEmergencyNumbers)) {
          return new RoomOpenHelper.ValidationResult(false, "emergency_numbers(com.nordemex.elnezo.core.datamodel.emergency.EmergencyNumber).\n"
                  + " Expected:\n" + _infoEmergencyNumbers + "\n"
                  + " Found:\n" + _existingEmergencyNumbers);
        }
        // Six required integer columns.
        final HashMap<String, TableInfo.Column> _columnsInAppRating = new HashMap<String, TableInfo.Column>(6);
        _columnsInAppRating.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInAppRating.put("rated", new TableInfo.Column("rated", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInAppRating.put("rating_refused", new TableInfo.Column("rating_refused", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInAppRating.put("major_version", new TableInfo.Column("major_version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInAppRating.put("minor_version", new TableInfo.Column("minor_version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsInAppRating.put("patch_version", new TableInfo.Column("patch_version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInAppRating = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesInAppRating = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoInAppRating = new TableInfo("in_app_rating", _columnsInAppRating, _foreignKeysInAppRating, _indicesInAppRating);
        final TableInfo _existingInAppRating = TableInfo.read(_db, "in_app_rating");
        if (! _infoInAppRating.equals(_existingInAppRating)) {
          return new RoomOpenHelper.ValidationResult(false, "in_app_rating(com.nordemex.elnezo.core.datamodel.appusage.InAppRating).\n"
                  + " Expected:\n" + _infoInAppRating + "\n"
                  + " Found:\n" + _existingInAppRating);
        }
        // Nine columns keyed by a text id.
        final HashMap<String, TableInfo.Column> _columnsCallForwardingProfile = new HashMap<String, TableInfo.Column>(9);
        _columnsCallForwardingProfile.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallForwardingProfile.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // number is stored as INTEGER NOT NULL despite the other descriptive fields being text.
        _columnsCallForwardingProfile.put("number", new TableInfo.Column("number", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallForwardingProfile.put("active", new TableInfo.Column("active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallForwardingProfile.put("immutable", new TableInfo.Column("immutable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallForwardingProfile.put("rules", new TableInfo.Column("rules", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallForwardingProfile.put("created_at", new TableInfo.Column("created_at", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallForwardingProfile.put("color_index", new TableInfo.Column("color_index", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCallForwardingProfile.put("updated_at", new TableInfo.Column("updated_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCallForwardingProfile = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCallForwardingProfile = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCallForwardingProfile = new TableInfo("call_forwarding_profile", _columnsCallForwardingProfile, _foreignKeysCallForwardingProfile, _indicesCallForwardingProfile);
        final TableInfo _existingCallForwardingProfile = TableInfo.read(_db, "call_forwarding_profile");
        if (! _infoCallForwardingProfile.equals(_existingCallForwardingProfile)) {
          return new RoomOpenHelper.ValidationResult(false, "call_forwarding_profile(com.nordemex.elnezo.core.datamodel.callforward.Profile).\n"
                  + " Expected:\n" + _infoCallForwardingProfile + "\n"
                  + " Found:\n" + _existingCallForwardingProfile);
        }
        // Five columns; only id and discriminator are required.
        final HashMap<String, TableInfo.Column> _columnsPhonebookPrivate = new HashMap<String, TableInfo.Column>(5);
        _columnsPhonebookPrivate.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhonebookPrivate.put("discriminator", new TableInfo.Column("discriminator", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhonebookPrivate.put("display_name", new TableInfo.Column("display_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhonebookPrivate.put("display_number", new TableInfo.Column("display_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhonebookPrivate.put("extension_number", new TableInfo.Column("extension_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPhonebookPrivate = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPhonebookPrivate = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPhonebookPrivate = new TableInfo("phonebook_private", _columnsPhonebookPrivate, _foreignKeysPhonebookPrivate, _indicesPhonebookPrivate);
        final TableInfo _existingPhonebookPrivate = TableInfo.read(_db, "phonebook_private");
        if (! _infoPhonebookPrivate.equals(_existingPhonebookPrivate)) {
          return new RoomOpenHelper.ValidationResult(false, "phonebook_private(com.nordemex.elnezo.core.datamodel.phonebook.PhonebookPrivate).\n"
                  + " Expected:\n" + _infoPhonebookPrivate + "\n"
                  + " Found:\n" + _existingPhonebookPrivate);
        }
        // Reached only after every one of the seventeen tables compared equal.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // Nothing needs to happen after a migration for this schema.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "ae42ecc8a60cd1dddceac9c15920aae1", "f2cd0b9edf33e23194fb72a8f2e0a393");
    // A null name here follows the usual Android open helper behaviour of an in-memory database;
    // the callback built above is what runs on create, migrate and open.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder configuration, so the SQLite implementation is chosen
    // outside this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Lists the tables whose changes are reported to observers; a table left out here would never
   * trigger updates for queries that read it.
   */
  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because this schema has no shadow tables and no views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "sip_user","user_token","user","phone_extension","module","function_key","call_record","audio_conference","audio_conference_detail","voicemail","call_through_info","search_history_term","call_through_number","emergency_numbers","in_app_rating","call_forwarding_profile","phonebook_private");
  }

  /**
   * Deletes every row from every table but keeps the schema, then compacts the file.
   */
  @Override
  public void clearAllTables() {
    // Fails on the main thread unless the database was built to allow main-thread queries, since
    // this runs many statements and a VACUUM.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // Deferred foreign key checks are used from API 21 on; older releases take the path that
    // switches enforcement off instead.
    final boolean _supportsDeferForeignKeys = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    try {
      // foreign_keys has no effect inside a transaction in SQLite, so on older releases it is
      // turned off before the transaction begins.
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // defer_foreign_keys resets at each commit, so it is set inside the transaction; all
        // reference checks then happen once at commit, when every table is already empty.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // Child tables are emptied before the tables they reference: user, phone_extension and
      // module before user_token, and user_token before sip_user.
      _db.execSQL("DELETE FROM `user`");
      _db.execSQL("DELETE FROM `phone_extension`");
      _db.execSQL("DELETE FROM `module`");
      _db.execSQL("DELETE FROM `user_token`");
      _db.execSQL("DELETE FROM `sip_user`");
      _db.execSQL("DELETE FROM `function_key`");
      _db.execSQL("DELETE FROM `call_record`");
      // The detail rows go before audio_conference, whose service_number they reference.
      _db.execSQL("DELETE FROM `audio_conference_detail`");
      _db.execSQL("DELETE FROM `audio_conference`");
      _db.execSQL("DELETE FROM `voicemail`");
      // call_through_info also references user_token but is emptied after it; this passes only
      // because checks are deferred to commit or turned off for the whole run.
      _db.execSQL("DELETE FROM `call_through_info`");
      _db.execSQL("DELETE FROM `search_history_term`");
      _db.execSQL("DELETE FROM `call_through_number`");
      _db.execSQL("DELETE FROM `emergency_numbers`");
      _db.execSQL("DELETE FROM `in_app_rating`");
      _db.execSQL("DELETE FROM `call_forwarding_profile`");
      _db.execSQL("DELETE FROM `phonebook_private`");
      // Without this call, endTransaction below rolls back every delete.
      super.setTransactionSuccessful();
    } finally {
      // Runs even when a delete throws, so the transaction is always closed.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        // Restores enforcement on older releases, matching the value onOpen sets.
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction in SQLite, so it is skipped if the connection is
      // still inside one, for instance an outer transaction opened by the caller.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Returns the same DAO instance on every call; the unlocked first read is the fast path once the
   * field is set.
   */
  @Override
  public AudioConferenceDao audioConferenceDao() {
    if (_audioConferenceDao != null) {
      return _audioConferenceDao;
    } else {
      // The second null check inside the lock stops two threads that both saw null from each
      // building their own DAO.
      synchronized(this) {
        if(_audioConferenceDao == null) {
          // Every DAO receives this database so its queries run on the connection and invalidation
          // tracker set up in onOpen.
          _audioConferenceDao = new AudioConferenceDao_Impl(this);
        }
        return _audioConferenceDao;
      }
    }
  }

  /**
   * Same lazy single-instance pattern, locked on this database object shared by all getters.
   */
  @Override
  public AudioConferenceDetailDao audioConferenceDetailDao() {
    if (_audioConferenceDetailDao != null) {
      return _audioConferenceDetailDao;
    } else {
      synchronized(this) {
        if(_audioConferenceDetailDao == null) {
          _audioConferenceDetailDao = new AudioConferenceDetailDao_Impl(this);
        }
        return _audioConferenceDetailDao;
      }
    }
  }

  /**
   * Returns a ProfileDao even though the method name refers to call forwarding profiles; the
   * instance is cached in _profileDao.
   */
  @Override
  public ProfileDao callForwardingProfileDao() {
    if (_profileDao != null) {
      return _profileDao;
    } else {
      synchronized(this) {
        if(_profileDao == null) {
          _profileDao = new ProfileDao_Impl(this);
        }
        return _profileDao;
      }
    }
  }

  /**
   * Lazily builds one CallRecordDao for this database.
   */
  @Override
  public CallRecordDao callRecordDao() {
    if (_callRecordDao != null) {
      return _callRecordDao;
    } else {
      synchronized(this) {
        if(_callRecordDao == null) {
          _callRecordDao = new CallRecordDao_Impl(this);
        }
        return _callRecordDao;
      }
    }
  }

  /**
   * Lazily builds one CallThroughInfoDao; it uses the same lock as the other getters, so only one
   * DAO is constructed at a time.
   */
  @Override
  public CallThroughInfoDao callThroughInfoDao() {
    if (_callThroughInfoDao != null) {
      return _callThroughInfoDao;
    } else {
      synchronized(this) {
        if(_callThroughInfoDao == null) {
          _callThroughInfoDao = new CallThroughInfoDao_Impl(this);
        }
        return _callThroughInfoDao;
      }
    }
  }

  /**
   * Lazily builds the DAO for the call_through_number table and caches it in
   * _callthroughNumberDao.
   */
  @Override
  public CallthroughNumberDao callThroughNumberDao() {
    if (_callthroughNumberDao != null) {
      return _callthroughNumberDao;
    } else {
      synchronized(this) {
        if(_callthroughNumberDao == null) {
          _callthroughNumberDao = new CallthroughNumberDao_Impl(this);
        }
        return _callthroughNumberDao;
      }
    }
  }

  /**
   * Lazily builds one EmergencyNumberDao.
   */
  @Override
  public EmergencyNumberDao emergencyNumberDao() {
    if (_emergencyNumberDao != null) {
      return _emergencyNumberDao;
    } else {
      synchronized(this) {
        if(_emergencyNumberDao == null) {
          _emergencyNumberDao = new EmergencyNumberDao_Impl(this);
        }
        return _emergencyNumberDao;
      }
    }
  }

  /**
   * Lazily builds one FunctionKeyDao.
   */
  @Override
  public FunctionKeyDao functionKeyDao() {
    if (_functionKeyDao != null) {
      return _functionKeyDao;
    } else {
      synchronized(this) {
        if(_functionKeyDao == null) {
          _functionKeyDao = new FunctionKeyDao_Impl(this);
        }
        return _functionKeyDao;
      }
    }
  }

  /**
   * Lazily builds one InAppRatingDao.
   */
  @Override
  public InAppRatingDao inAppRatingDao() {
    if (_inAppRatingDao != null) {
      return _inAppRatingDao;
    } else {
      synchronized(this) {
        if(_inAppRatingDao == null) {
          _inAppRatingDao = new InAppRatingDao_Impl(this);
        }
        return _inAppRatingDao;
      }
    }
  }

  /**
   * Lazily builds one ModuleDao.
   */
  @Override
  public ModuleDao moduleDao() {
    if (_moduleDao != null) {
      return _moduleDao;
    } else {
      synchronized(this) {
        if(_moduleDao == null) {
          _moduleDao = new ModuleDao_Impl(this);
        }
        return _moduleDao;
      }
    }
  }

  /**
   * Lazily builds one PhoneExtensionDao.
   */
  @Override
  public PhoneExtensionDao phoneExtensionDao() {
    if (_phoneExtensionDao != null) {
      return _phoneExtensionDao;
    } else {
      synchronized(this) {
        if(_phoneExtensionDao == null) {
          _phoneExtensionDao = new PhoneExtensionDao_Impl(this);
        }
        return _phoneExtensionDao;
      }
    }
  }

  /**
   * Lazily builds one PrivatePhonebookDao for the phonebook_private table.
   */
  @Override
  public PrivatePhonebookDao privatePhonebookDao() {
    if (_privatePhonebookDao != null) {
      return _privatePhonebookDao;
    } else {
      synchronized(this) {
        if(_privatePhonebookDao == null) {
          _privatePhonebookDao = new PrivatePhonebookDao_Impl(this);
        }
        return _privatePhonebookDao;
      }
    }
  }

  /**
   * Returns a SearchHistoryTermDao despite the shorter method name, cached in
   * _searchHistoryTermDao.
   */
  @Override
  public SearchHistoryTermDao searchHistoryTerm() {
    if (_searchHistoryTermDao != null) {
      return _searchHistoryTermDao;
    } else {
      synchronized(this) {
        if(_searchHistoryTermDao == null) {
          _searchHistoryTermDao = new SearchHistoryTermDao_Impl(this);
        }
        return _searchHistoryTermDao;
      }
    }
  }

  /**
   * Lazily builds one SipUserDao.
   */
  @Override
  public SipUserDao sipUserDao() {
    if (_sipUserDao != null) {
      return _sipUserDao;
    } else {
      synchronized(this) {
        if(_sipUserDao == null) {
          _sipUserDao = new SipUserDao_Impl(this);
        }
        return _sipUserDao;
      }
    }
  }

  /**
   * Lazily builds one UserDao.
   */
  @Override
  public UserDao userDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  /**
   * Lazily builds one UserTokenDao.
   */
  @Override
  public UserTokenDao userTokenDao() {
    if (_userTokenDao != null) {
      return _userTokenDao;
    } else {
      synchronized(this) {
        if(_userTokenDao == null) {
          _userTokenDao = new UserTokenDao_Impl(this);
        }
        return _userTokenDao;
      }
    }
  }

  /**
   * Lazily builds one VoicemailDao; as with every getter here, once set the field is never
   * replaced for the life of this database object.
   */
  @Override
  public VoicemailDao voicemailDao() {
    if (_voicemailDao != null) {
      return _voicemailDao;
    } else {
      synchronized(this) {
        if(_voicemailDao == null) {
          _voicemailDao = new VoicemailDao_Impl(this);
        }
        return _voicemailDao;
      }
    }
  }
}
