/*
 * Places each home-screen widget through Robolectric's widget manager shadow and runs its
 * configure activity, choosing the dark theme. It then checks the rows the widget's list renders.
 * A tap on a row must start MainActivity, which starts SipService with a makeCall intent for the
 * row's number. hostWidgets swaps the manager's service for a proxy so partial updates land in the
 * views Robolectric keeps. callFromRow rebuilds the click the launcher would fire by reading
 * private fields of the row's RemoteViews through reflection.
 */
package com.nordemex.elnezo.ui.widget

import android.app.Activity
import android.app.PendingIntent
import android.appwidget.AppWidgetHostView
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ListView
import android.widget.RemoteViews
import android.widget.RemoteViewsAdapter
import android.widget.RemoteViewsService
import android.widget.TextView
import com.android.internal.appwidget.IAppWidgetService
import com.nordemex.elnezo.AppHarness
import com.nordemex.elnezo.core.service.widget.DirectCallConferencesWidgetService
import com.nordemex.elnezo.core.service.widget.DirectCallFavoritesWidgetService
import com.nordemex.elnezo.ui.main.MainActivity
import com.nordemex.sipservice.internal.pjsip.SipService
import mobile.app.sunrise.cloudpbx.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.lang.reflect.Proxy

/**
 * The home-screen widgets after sign-in: a widget placed and configured on the launcher lists the conferences or
 * favorites of the app, and a tap on a row opens the main screen, which places the call.
 */
@RunWith(RobolectricTestRunner::class)
class HomeScreenWidgetsTest {
    private val harness = AppHarness()

    @After fun stop() = harness.shutdown()

    /**
     * Plays the launcher: the app's partial widget updates reach the widget views Robolectric keeps (its
     * AppWidgetManager has no widget service and would drop them).
     */
    private fun hostWidgets(manager: AppWidgetManager) {
        // The proxy answers every call with null and acts only on partiallyUpdateAppWidgetIds,
        // whose second and third arguments are the widget ids and the RemoteViews, turning them
        // into full updates on the manager.
        val service = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IAppWidgetService::class.java)) { _, method, args ->
            if (method.name == "partiallyUpdateAppWidgetIds") manager.updateAppWidget(args[1] as IntArray, args[2] as RemoteViews)
            null
        }
        AppWidgetManager::class.java.getDeclaredField("mService").apply { isAccessible = true }.set(manager, service)
    }

    /** The rows the widget's list shows, laid out as on the launcher. */
    private fun rows(widget: View, listId: Int, textId: Int): List<TextView> {
        val list = widget.findViewById<ListView>(listId)
        // ListView creates child views only after measure and layout, so both run with fixed 1080
        // by 2000 pixel specs before the children are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2000)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById(textId) }
    }

    /**
     * Drains every service start the app recorded and keeps the numbers of makeCall intents to
     * SipService; draining also clears older starts, which is why callFromRow calls it once before
     * the tap.
     */
    private fun placedCalls(): List<String> = generateSequence { shadowOf(harness.app).nextStartedService }
        .filter { it.component?.className == SipService::class.java.name && it.action == "makeCall" }
        .map { it.getStringExtra("number")!! }.toList()

    /** Places a widget of [provider], configures it dark on its configure screen and returns its id. */
    private fun placeDarkWidget(provider: Class<out android.appwidget.AppWidgetProvider>, layout: Int, configure: Class<out Activity>,
                                darkId: Int, saveId: Int): Int {
        val manager = AppWidgetManager.getInstance(harness.app)
        hostWidgets(manager)
        val id = shadowOf(manager).createWidget(provider, layout)
        // on the launcher the widget sits in a host view (the list adapter is only set up there)
        AppWidgetHostView(harness.app).addView(shadowOf(manager).getViewFor(id))
        // The configure activity gets the widget id through EXTRA_APPWIDGET_ID, as the launcher
        // passes it.
        val screen = Robolectric.buildActivity(configure, Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get()
        screen.findViewById<View>(darkId).performClick()
        harness.tap(screen.findViewById(saveId))
        // RESULT_OK together with finishing shows the configure screen accepted the widget rather
        // than cancelling it.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertTrue(screen.isFinishing)
        return id
    }

    /**
     * Looks up a declared field by name on the object's class and then on each superclass, so
     * fields declared in a parent are found too; a missing field fails the test.
     */
    private fun field(owner: Any, name: String): Any? {
        var type: Class<*>? = owner.javaClass
        while (type != null) {
            type.declaredFields.firstOrNull { it.name == name }?.let { it.isAccessible = true; return it.get(owner) }
            type = type.superclass
        }
        error("no field $name in ${owner.javaClass}")
    }

    /**
     * Taps the row at [position] of the widget's [list] as the launcher does: the row's fill-in intent (set by the
     * widget's row factory) is sent on the list's intent template. Robolectric lists the rows but does not join the
     * two, so the fill-in is read from the row the widget's service builds. Hands the started main screen to [main]
     * and returns the calls placed.
     */
    private fun callFromRow(list: ListView, position: Int, service: Class<out RemoteViewsService>, main: ActivityController<MainActivity>): List<String> {
        placedCalls()
        // The intent the widget gave its list also builds the widget's service and asks it for its
        // view factory, whose row at position carries the fill-in.
        val intent = (list.adapter as RemoteViewsAdapter).remoteViewsServiceIntent
        val row = Robolectric.buildService(service, intent).create().get().onGetViewFactory(intent).getViewAt(position)
        // A RemoteViews keeps its operations in mActions; the SetOnClickResponse entry's mResponse
        // holds the fill-in intent set for that row.
        val click = (field(row, "mActions") as List<*>).first { it!!.javaClass.simpleName == "SetOnClickResponse" }!!
        (list.tag as PendingIntent).send(harness.app, 0, field(field(click, "mResponse")!!, "mFillIntent") as Intent)
        val started = harness.idleUntil { shadowOf(harness.app).nextStartedActivity }
        assertEquals(MainActivity::class.java.name, started.component?.className)
        // newIntent hands the started intent to the existing main activity, as a relaunch of a
        // running activity would.
        main.newIntent(started)
        harness.idle()
        return placedCalls()
    }

    @Test
    fun theConferencesWidgetListsTheSubscribedConferencesAndCallsOneOnTap() {
        val main = harness.signIn()
        val id = placeDarkWidget(DirectCallConferencesWidgetProvider::class.java, R.layout.direct_call_conferences_widget,
            DirectCallConferencesWidgetConfigureActivity::class.java, R.id.widget_conferences_configuration_radio_color_dark,
            R.id.widget_conferences_configuration_save)
        val widget = shadowOf(AppWidgetManager.getInstance(harness.app)).getViewFor(id)
        val rows = rows(widget, R.id.widget_conferences_list, R.id.widget_conferences_text)
        assertEquals(setOf("Team weekly", "Support standup"), rows.map { it.text.toString() }.toSet())
        // the dark background chosen on the configure screen gives white text
        assertEquals(Color.WHITE, rows[0].currentTextColor)
        // The row's index is looked up rather than assumed, because the set comparison above
        // leaves the order open.
        val team = rows.indexOfFirst { it.text.toString() == "Team weekly" }
        assertEquals(listOf("701"), callFromRow(widget.findViewById(R.id.widget_conferences_list), team,
            DirectCallConferencesWidgetService::class.java, main))
    }

    @Test
    fun theFavoritesWidgetListsTheFunctionKeysAndCallsOneOnTap() {
        val main = harness.signIn()
        val id = placeDarkWidget(DirectCallFavoritesWidgetProvider::class.java, R.layout.direct_call_favorites_widget,
            DirectCallFavoritesWidgetConfigureActivity::class.java, R.id.widget_favorites_configuration_radio_color_dark,
            R.id.widget_favorites_configuration_save)
        val widget = shadowOf(AppWidgetManager.getInstance(harness.app)).getViewFor(id)
        val rows = rows(widget, R.id.widget_favorites_list, R.id.widget_favorites_text)
        // Only the presence of this favorite is checked, not the full list of rows.
        assertTrue(rows.map { it.text.toString() }.contains("Ben Kovac"))
        assertEquals(Color.WHITE, rows[0].currentTextColor)
        val ben = rows.indexOfFirst { it.text.toString() == "Ben Kovac" }
        assertEquals(listOf("202"), callFromRow(widget.findViewById(R.id.widget_favorites_list), ben,
            DirectCallFavoritesWidgetService::class.java, main))
    }
}
