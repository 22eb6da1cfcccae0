/*
 * Checks small call-screen helpers one at a time under Robolectric with a plain Application:
 * RingingAnimator's cycling dots, SwipeTouchListener's fling direction, TooltipBalloonBuilder's
 * arrow side and margins, and CallthroughHelper's choice of number by SIM country. Each check
 * builds its helper directly from framework objects and calls it, without injection or a running
 * call.
 */
package app.ui.call

import android.app.Application
import android.content.Context
import android.preference.PreferenceManager
import android.telephony.TelephonyManager
import android.view.MotionEvent
import android.widget.TextView
import com.nordemex.elnezo.core.datamodel.callthrough.CallthroughNumber
import com.nordemex.elnezo.core.service.TelephonyService
import mobile.app.sunrise.cloudpbx.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.robolectric.Robolectric
import androidx.appcompat.app.AppCompatActivity
import com.skydoves.balloon.ArrowOrientation
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CallScreenHelpersTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun dialingStatusCyclesItsDots() {
        val status = TextView(app)
        val animator = RingingAnimator(MainHandler(), status, app, R.string.incall_dialing)
        // Four runs give one, two and three dots and then one again, so the dots cycle with a
        // length of three.
        val seen = (1..4).map { animator.run(); status.text.toString() }
        assertEquals(listOf("Dialing.", "Dialing..", "Dialing...", "Dialing."), seen)
    }

    @Test
    fun flingIsReportedInTheDirectionItGoes() {
        val swipes = mutableListOf<String>()
        val listener = object : SwipeTouchListener(app) {
            override fun onSwipeLeft() = swipes.add("left")
            override fun onSwipeRight() = swipes.add("right")
        }
        // Each fling goes from fromX to toX in 100 ms with no vertical movement, and its x
        // velocity is ten times the distance, so only the horizontal direction can decide the
        // result.
        fun fling(fromX: Float, toX: Float) = listener.SwipeGestureListener().onFling(
            MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 0f, 0),
            MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, toX, 0f, 0), (toX - fromX) * 10, 0f)
        // From 0 to 300 the distance and velocity are positive (+300 and +3000), which is reported
        // as right; the reverse fling is reported as left.
        fling(0f, 300f)
        fling(300f, 0f)
        assertEquals(listOf("right", "left"), swipes)
    }

    @Test
    fun tooltipSitsOnTheSideAwayFromItsArrow() {
        val context = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        context.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        // With the first flag set and 10 as the last value, the arrow points down from the tooltip
        // and the 10 goes into the top margin.
        val above = TooltipBalloonBuilder().buildTooltip(context, "", 0,
            TooltipBalloonBuilder.Companion.TooltipPosition(true, false, 10), true, false)
        assertEquals(ArrowOrientation.BOTTOM, above.arrowOrientation)
        assertEquals(listOf(10, 0), listOf(above.marginTop, above.marginBottom))

        // With the second flag set, the built balloon's content view includes the tooltip's next
        // button.
        val balloon = TooltipBalloonBuilder().buildTooltip(context, "", 0,
            TooltipBalloonBuilder.Companion.TooltipPosition(false, true, 0), true, false).build()
        assertNotNull(balloon.getContentView().findViewById<TextView>(R.id.tooltip_next_btn))
    }

    @Test
    fun callThroughNumberFollowsTheSimCountry() {
        val telephony = app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // The SIM reports "AT" while the entries use lower-case codes, and the Austrian entry
        // still wins over the first one in the list.
        shadowOf(telephony).setSimCountryIso("AT")
        val helper = CallthroughHelper(PreferenceManager.getDefaultSharedPreferences(app), TelephonyService.getInstance(app))
        val numbers = listOf(CallthroughNumber("262", "de", "+49301234"), CallthroughNumber("232", "at", "+43155555"))
        assertEquals("+43155555", helper.resolveCallthroughNumber(numbers))
    }
}
