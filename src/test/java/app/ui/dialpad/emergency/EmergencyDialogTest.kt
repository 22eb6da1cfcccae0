/*
 * Signs in through AppHarness with the network in Austria and the SIM in Germany, then dials 1, 1,
 * 0 on the dialpad. It checks that the emergency dialog lists the local numbers and that one tap
 * starts a direct call. The telephony shadow must be set before signIn. The dialpad is used only
 * after the start-up load has stored Germany's numbers, since the dialog reads them from the
 * database.
 */
package app.ui.dialpad.emergency

import android.content.Intent
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.dialpad.ui.DialpadFragment
import com.nordemex.elnezo.AppHarness
import com.nordemex.elnezo.application.ElnezoApplication
import com.nordemex.elnezo.core.service.TelephonyService
import mobile.app.sunrise.cloudpbx.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.Executors

/** Abroad (an Austrian network, a German SIM), a home emergency number dialled on the dialpad offers the local ones from the database. */
@RunWith(RobolectricTestRunner::class)
class EmergencyDialogTest {
    private val harness = AppHarness()

    @After fun stop() = harness.shutdown()

    @Test
    fun homeEmergencyNumberAbroadOffersTheLocalOnes() {
        // the app's TelephonyService is one per process: it keeps the telephony of the first test's application
        val telephony = shadowOf(TelephonyService.getInstance(harness.app).telephonyManager)
        telephony.setNetworkCountryIso("at")
        telephony.setSimCountryIso("de")
        val main = harness.signIn().get() as FragmentActivity
        // the start-up load has stored the emergency numbers
        val numbers = (harness.app as ElnezoApplication).databaseRepository.database.emergencyNumberDao()
        // Queried on its own thread, as Room refuses the main thread by default. takeIf turns
        // false into null, so idleUntil keeps waiting.
        harness.idleUntil { Executors.newSingleThreadExecutor().submit<Boolean> { numbers.getEmergencyNumbersFromCountry("de").isNotEmpty() }.get().takeIf { it } }

        harness.tap(main.findViewById(R.id.fab_bottom_appbar))
        val dialpad = main.supportFragmentManager.findFragmentByTag(DialpadFragment::class.java.canonicalName) as DialpadFragment
        // The shorter 100 ms settle is enough between keys, as tap already advances the looper two
        // seconds before each click.
        for (key in listOf(R.id.dialpad_btn_1, R.id.dialpad_btn_1, R.id.dialpad_btn_0)) harness.tap(dialpad.requireView().findViewById(key), 100)
        harness.tap(dialpad.requireView().findViewById(R.id.dialpad_btn_call))

        val dialog = harness.idleUntil { main.supportFragmentManager.fragments.filterIsInstance<EmergencyDialogFragment>().firstOrNull()?.view }
        val buttons = dialog.findViewById<RecyclerView>(R.id.dialog_emergency_button_rv)
        // Rows appear only once the RecyclerView has laid them out, so this waits for a non-empty
        // child list.
        val rows = harness.idleUntil { (0 until buttons.childCount).map { buttons.getChildAt(it) }.takeIf { it.isNotEmpty() } }
        assertEquals(listOf("112", "122", "133", "144"), rows.map { it.findViewById<TextView>(R.id.emergency_call_emergency_txt).text.toString() })

        // a local number is called on the phone's own dialer
        generateSequence { shadowOf(harness.app).nextStartedActivity }.count()
        // Index 2 is the third row, which reads 133 in the list checked above.
        harness.tap(rows[2].findViewById(R.id.emergency_call_emergency))
        val call: Intent = harness.idleUntil { shadowOf(harness.app).nextStartedActivity }
        assertEquals(Intent.ACTION_CALL to "tel:133", call.action to call.dataString)
    }
}
