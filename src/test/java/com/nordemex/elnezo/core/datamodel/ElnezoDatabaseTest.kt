package com.nordemex.elnezo.core.datamodel

import android.app.Application
import androidx.room.Room
import com.nordemex.elnezo.core.datamodel.callrecord.CallRecord
import com.nordemex.elnezo.core.datamodel.callrecord.CallStatus
import com.nordemex.elnezo.core.datamodel.callrecord.DirectionType
import com.nordemex.elnezo.core.datamodel.voicemail.Voicemail
import mobile.app.sunrise.cloudpbx.R
import net.sqlcipher.database.SQLiteDatabase
import net.sqlcipher.database.SupportFactory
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

// ElnezoApplication joins the build with the program start (#3); until then the plain Application hosts the database.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ElnezoDatabaseTest {

    private lateinit var database: ElnezoDatabase

    @Before
    fun open() {
        val context = RuntimeEnvironment.getApplication()
        database = Room.databaseBuilder(context, ElnezoDatabase::class.java, context.getString(R.string.database_name))
            .openHelperFactory(SupportFactory(SQLiteDatabase.getBytes("0A1B2C".toCharArray())))
            .allowMainThreadQueries()
            .build()
    }

    @After
    fun close() = database.close()

    private fun record(timestamp: String, direction: DirectionType, status: CallStatus, remote: String?) =
        CallRecord(direction, "12", null, null, remote, null, "Name $remote", "src", status, timestamp, "uuid-$timestamp", "100", "Me", null)

    @Test
    fun storesAndReadsBackCallRecords() {
        val dao = database.callRecordDao()
        dao.insertCallRecord(listOf(
            record("2026-01-01 10:00:00", DirectionType.IN, CallStatus.MISSED, "0301"),
            record("2026-01-02 10:00:00", DirectionType.OUT, CallStatus.ACCEPTED, "0302"),
            record("2026-01-03 10:00:00", DirectionType.IN, CallStatus.ACCEPTED, null)
        ))
        // newest first; '' leaves a bound open
        val all = dao.getCallRecords("", "")
        assertEquals(listOf("2026-01-03 10:00:00", "2026-01-02 10:00:00", "2026-01-01 10:00:00"), all.map { it.timestamp })
        val first = all.last()
        assertEquals(DirectionType.IN, first.direction)
        assertEquals(CallStatus.MISSED, first.status)
        assertEquals("Name 0301", first.remoteDisplayName)
        assertEquals(null, all.first().remote)
        // a range between two timestamps
        assertEquals(listOf("2026-01-02 10:00:00"), dao.getCallRecords("2026-01-02 23:00:00", "2026-01-02 00:00:00").map { it.timestamp })
        // the timestamp is the key: the same timestamp replaces the row
        dao.insertCallRecord(listOf(record("2026-01-01 10:00:00", DirectionType.IN, CallStatus.ACCEPTED, "0301")))
        assertEquals(CallStatus.ACCEPTED, dao.getCallRecord("2026-01-01 10:00:00").single().status)
        dao.deleteCallRecordByTimestamp("2026-01-02 10:00:00")
        dao.deleteCallRecordsByTimestamp(listOf("2026-01-03 10:00:00"))
        assertEquals(listOf("2026-01-01 10:00:00"), dao.getCallRecords("", "").map { it.timestamp })
        dao.deleteAllCallRecords()
        assertTrue(dao.getCallRecords("", "").isEmpty())
    }

    @Test
    fun storesAndReadsBackVoicemails() {
        val dao = database.voicemailDao()
        val ids = dao.insertVoicemail(listOf(
            Voicemail("vm1", "0301", "Anna", "ctx", 14, true, "audio/wav", 1_700_000_000L, 2048),
            Voicemail("vm2", "0302", "Ben", "ctx", 3, false, null, 1_700_000_100L, 512)
        ))
        assertEquals(2, ids.size)
        assertEquals(1, dao.getVoicemailWithNewStatus(true))
        // a known id is ignored, so the stored state stays
        assertEquals(listOf(-1L), dao.insertVoicemail(listOf(Voicemail("vm1", "0301", "Anna", "ctx", 14, false, null, 1L, 1L))))
        val vm1 = dao.getAllVoicemails().single { it.id == "vm1" }
        assertTrue(vm1.newStatus)
        assertEquals("audio/wav", vm1.mimeType)
        assertEquals(2048L, vm1.size)

        dao.setVoiceMailMwi("vm1", false)
        assertEquals(0, dao.getVoicemailWithNewStatus(true))
        assertEquals(2, dao.getVoicemailWithNewStatus(false))
        dao.deleteVoicemailById("vm2")
        assertEquals(listOf("vm1"), dao.getAllVoicemails().map { it.id })
        assertFalse(dao.getAllVoicemails().single().newStatus)
        dao.deleteAllVoicemails()
        assertTrue(dao.getAllVoicemails().isEmpty())
    }
}
