/*
 * Exercises the Room database that DatabaseModule builds, and the repository over it. DAO calls
 * run on a helper thread through off, because the database rejects the main thread. Repository
 * results arrive as LiveData, which await polls while idling the main looper in between. Each test
 * gets a fresh database from the same context and preferences, and close releases it. The tests
 * cover call records (order, ranges, replace by timestamp, filters and caps), turning a plain
 * database file into an encrypted one whose key is kept in preferences, and voicemails with their
 * new and old counts.
 */
package com.nordemex.elnezo.core.datamodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.room.Room
import app.di.network.Resource
import com.nordemex.elnezo.core.network.Status
import com.nordemex.elnezo.core.datamodel.callrecord.CallRecord
import com.nordemex.elnezo.core.datamodel.callrecord.CallStatus
import com.nordemex.elnezo.core.datamodel.callrecord.DirectionType
import com.nordemex.elnezo.core.datamodel.voicemail.Voicemail
import mobile.app.sunrise.cloudpbx.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

// The plain Application hosts the database, without the program's start.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ElnezoDatabaseTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * provideDatabase keeps its key in these preferences, so the tests can read it back.
     */
    private val preferences = context.getSharedPreferences("test", Context.MODE_PRIVATE)
    private lateinit var database: ElnezoDatabase

    @Before
    fun open() {
        database = DatabaseModule.provideDatabase(context, preferences)
    }

    @After
    fun close() = database.close()

    /** The app's database refuses the main thread. */
    private fun <T> off(block: () -> T): T {
        // The block's result or exception is captured on the worker and rethrown by getOrThrow on
        // the test thread, so an assertion that fails inside off still fails the test; join makes
        // the write to result visible before it is read.
        var result: Result<T>? = null
        Thread { result = runCatching(block) }.apply { start(); join() }
        return result!!.getOrThrow()
    }

    /**
     * Loops while there is no value yet or the value is LOADING, idling the main looper so posted
     * values get delivered; after 60 s, check throws IllegalStateException.
     */
    private fun <T> LiveData<Resource<T>>.await(): Resource<T> {
        val end = System.currentTimeMillis() + 60000
        while (value?.status == Status.LOADING || value == null) {
            check(System.currentTimeMillis() < end) { "no result" }
            Thread.sleep(5)
            ShadowLooper.idleMainLooper()
        }
        return value!!
    }

    private fun record(timestamp: String, direction: DirectionType, status: CallStatus, remote: String?) =
        CallRecord(direction, "12", null, null, remote, null, "Name $remote", "src", status, timestamp, "uuid-$timestamp", "100", "Me", null)

    @Test
    fun storesAndReadsBackCallRecords() = off {
        val dao = database.callRecordDao()
        dao.insertCallRecord(listOf(
            record("2026-01-01 10:00:00", DirectionType.IN, CallStatus.MISSED, "0301"),
            record("2026-01-02 10:00:00", DirectionType.OUT, CallStatus.ACCEPTED, "0302"),
            record("2026-01-03 10:00:00", DirectionType.IN, CallStatus.ACCEPTED, null)
        ))
        // newest first; '' leaves a bound open
        val all = dao.getCallRecords("", "")
        // Newest first is expected; timestamps in this format compare as text in the same order as
        // in time.
        assertEquals(listOf("2026-01-03 10:00:00", "2026-01-02 10:00:00", "2026-01-01 10:00:00"), all.map { it.timestamp })
        // The last row is the oldest one, the missed incoming call from 0301.
        val first = all.last()
        assertEquals(DirectionType.IN, first.direction)
        assertEquals(CallStatus.MISSED, first.status)
        assertEquals("Name 0301", first.remoteDisplayName)
        assertEquals(null, all.first().remote)
        // a range between two timestamps
        assertEquals(listOf("2026-01-02 10:00:00"), dao.getCallRecords("2026-01-02 23:00:00", "2026-01-02 00:00:00").map { it.timestamp })
        // the timestamp is the key: the same timestamp replaces the row
        dao.insertCallRecord(listOf(record("2026-01-01 10:00:00", DirectionType.IN, CallStatus.ACCEPTED, "0301")))
        // single() also proves that no second row with that timestamp was added.
        assertEquals(CallStatus.ACCEPTED, dao.getCallRecord("2026-01-01 10:00:00").single().status)
        // Both delete paths are covered, by single timestamp and by list, which leaves only the
        // first record.
        dao.deleteCallRecordByTimestamp("2026-01-02 10:00:00")
        dao.deleteCallRecordsByTimestamp(listOf("2026-01-03 10:00:00"))
        assertEquals(listOf("2026-01-01 10:00:00"), dao.getCallRecords("", "").map { it.timestamp })
        dao.deleteAllCallRecords()
        assertTrue(dao.getCallRecords("", "").isEmpty())
    }

    @Test
    fun repositoryFiltersCallRecordsByTypeAndCapsThem() {
        off {
            database.callRecordDao().insertCallRecord(listOf(
                record("2026-01-01 10:00:00", DirectionType.IN, CallStatus.MISSED, "0301"),
                record("2026-01-02 10:00:00", DirectionType.OUT, CallStatus.MISSED, "0302"),
                record("2026-01-03 10:00:00", DirectionType.IN, CallStatus.ACCEPTED, "0303"),
                record("2026-01-04 10:00:00", DirectionType.IN, CallStatus.MISSED, "0304")
            ))
        }
        // Unlike the DAO, the repository is called on the test thread and returns LiveData for
        // await to poll.
        val repository = DatabaseModule.provideDatabaseRepository(database)
        fun remotes(type: String, count: Int) =
            repository.getCallRecords(count, type, "", "").await().data.orEmpty().map { it.remote }
        // missed selects only incoming missed calls, so the outgoing missed call to 0302 is left
        // out; results come newest first, 0304 before 0301.
        assertEquals(listOf("0304", "0301"), remotes("missed", 10))
        // count caps the list after ordering, so only the newest missed call is kept.
        assertEquals(listOf("0304"), remotes("missed", 1))
        assertEquals(listOf("0303"), remotes("answered", 10))
        assertEquals(listOf("0302"), remotes("outbound", 10))
        // all ignores direction and status and returns all four records.
        assertEquals(4, remotes("all", 10).size)
        // A timestamp with no row gives ERROR rather than an empty success.
        assertEquals(Status.ERROR, repository.getCallRecord("2027-01-01 00:00:00").await().status)
        assertEquals(25, repository.getCallRecord("2027-01-01 00:00:00").await().error?.errorCode)
    }

    @Test
    fun aPlainDatabaseLeftOnDiskIsEncryptedAndKeepsItsRows() = off {
        // The open database is closed and its file deleted first, so the plain database is created
        // fresh under the same name.
        database.close()
        val name = context.getString(R.string.database_name)
        context.deleteDatabase(name)
        // A database built straight from Room, without the module's setup, writes a plain file
        // holding one row.
        Room.databaseBuilder(context, ElnezoDatabase::class.java, name).allowMainThreadQueries().build().apply {
            callRecordDao().insertCallRecord(listOf(record("2026-02-01 08:00:00", DirectionType.IN, CallStatus.MISSED, "0305")))
            close()
        }
        // The module must find the plain file and carry its row into the database it opens.
        database = DatabaseModule.provideDatabase(context, preferences)
        assertEquals(listOf("0305"), database.callRecordDao().getCallRecords("", "").map { it.remote })
        // the key is made once and kept in the preferences
        val key = preferences.getString(context.getString(R.string.sharedpreference_database_key), null)
        assertEquals(128, key?.length)
        database.close()
        // Reopening must reuse the key from preferences rather than make a new one, and the row
        // must still be readable with it.
        database = DatabaseModule.provideDatabase(context, preferences)
        assertEquals(1, database.callRecordDao().getCallRecords("", "").size)
        assertEquals(key, preferences.getString(context.getString(R.string.sharedpreference_database_key), null))
    }

    @Test
    fun storesAndReadsBackVoicemails() {
        val dao = database.voicemailDao()
        off {
        val ids = dao.insertVoicemail(listOf(
            Voicemail("vm1", "0301", "Anna", "ctx", 14, true, "audio/wav", 1_700_000_000L, 2048),
            Voicemail("vm2", "0302", "Ben", "ctx", 3, false, null, 1_700_000_100L, 512)
        ))
        assertEquals(2, ids.size)
        // The count is of voicemails with that flag, and one of the two is new.
        assertEquals(1, dao.getVoicemailWithNewStatus(true))
        // a known id is ignored, so the stored state stays
        assertEquals(listOf(-1L), dao.insertVoicemail(listOf(Voicemail("vm1", "0301", "Anna", "ctx", 14, false, null, 1L, 1L))))
        // vm1 keeps its first stored values (new, audio/wav, 2048 bytes), not those of the second
        // insert.
        val vm1 = dao.getAllVoicemails().single { it.id == "vm1" }
        assertTrue(vm1.newStatus)
        assertEquals("audio/wav", vm1.mimeType)
        assertEquals(2048L, vm1.size)

        // Once vm1's flag is cleared both voicemails are old: 0 new and 2 old.
        dao.setVoiceMailMwi("vm1", false)
        assertEquals(0, dao.getVoicemailWithNewStatus(true))
        assertEquals(2, dao.getVoicemailWithNewStatus(false))
        dao.deleteVoicemailById("vm2")
        assertEquals(listOf("vm1"), dao.getAllVoicemails().map { it.id })
        assertFalse(dao.getAllVoicemails().single().newStatus)
        }
        // With vm2 deleted, the repository counts only vm1, which is now old, so the result is 0
        // new and 1 old.
        val mwi = DatabaseModule.provideDatabaseRepository(database).getVoiceMailMwi("c", "e").await().data
        assertEquals(0, mwi?.new)
        assertEquals(1, mwi?.old)
        // Back on the helper thread, because the DAO rejects the main thread.
        off {
            dao.deleteAllVoicemails()
            assertTrue(dao.getAllVoicemails().isEmpty())
        }
    }
}
