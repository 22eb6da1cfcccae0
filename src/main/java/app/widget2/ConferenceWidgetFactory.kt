/*
 * Supplies the rows of a conference list widget. Each row shows one conference's display name in a
 * text colour chosen by that widget's dark mode setting, and carries a fill-in intent with the
 * name and extension number for the click handler. The list is passed in at construction and
 * onDataSetChanged does nothing, so the rows stay as given for this factory's lifetime. The widget
 * id from the creating intent selects which dark mode setting applies.
 */
package app.widget2

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.RemoteViews
import android.widget.RemoteViewsService

import com.nordemex.elnezo.core.datamodel.widget.ConferenceWidgetItem

import app.phonebook.AppUtils
import mobile.app.sunrise.cloudpbx.R

class ConferenceWidgetFactory(
    private val context: Context,
    intent: Intent,
    private val conferences: ArrayList<ConferenceWidgetItem>
) : RemoteViewsService.RemoteViewsFactory {

    /**
     * Falls back to INVALID_APPWIDGET_ID when the intent carries no widget id; it is used only to
     * look up the dark mode setting.
     */
    private var appWidgetId: Int = intent.getIntExtra(
        AppWidgetManager.EXTRA_APPWIDGET_ID,
        AppWidgetManager.INVALID_APPWIDGET_ID
    )

    override fun onCreate() {
    }

    override fun onDataSetChanged() {
    }

    override fun onDestroy() {
    }

    override fun getCount(): Int {
        return conferences.size
    }


    /**
     * position must lie within conferences, or the list access throws.
     */
    override fun getViewAt(position: Int): RemoteViews {
        val rv = RemoteViews(context.packageName, R.layout.widget_conferences_text_item)
        val conference = conferences[position]
        val callerName = conference.displayName ?: ""
        // A null or empty extension number becomes an empty string.
        val callerNumber = if (conference.extensionNumber.isNullOrEmpty()) "" else
            conference.extensionNumber

        rv.setTextViewText(R.id.widget_conferences_text, callerName)

        // Text colour follows the widget's dark mode setting.
        val darkMode = AppUtils.getConferencesDarkMode(context, appWidgetId)
        val color = if (darkMode) Color.WHITE else Color.BLACK
        rv.setTextColor(R.id.widget_conferences_text, color)

        rv.setContentDescription(
            R.id.widget_conferences_icon_conference,
            context.getString(R.string.content_description_conference_icon)
        )

        // The widget host merges this fill-in intent into the collection's pending intent
        // template. Receivers read the bundle under "CallInformation" with the exact, differently
        // cased keys "callerName" and "CallerNumber".
        val intent =
            Intent().apply {
                putExtra(
                    "CallInformation",
                    Bundle().apply {
                        putString("callerName", callerName)
                        putString("CallerNumber", callerNumber)
                    })
            }

        rv.setOnClickFillInIntent(R.id.widget_conferences_text, intent)
        return rv
    }

    /**
     * Null lets the host show its default loading view.
     */
    override fun getLoadingView(): RemoteViews? {
        return null
    }

    override fun getViewTypeCount(): Int {
        return 1
    }

    /**
     * Each row's id is its index in the list, so the third row gets 2.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun hasStableIds(): Boolean {
        return true
    }
}
