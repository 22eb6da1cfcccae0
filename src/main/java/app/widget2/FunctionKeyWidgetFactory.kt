/*
 * Supplies the rows of a favourites widget built from function keys. Each row shows the key's
 * display name, exactly one icon chosen by its type, and a fill-in intent carrying the name and a
 * dial string for the click handler. The dial string falls back from extension number to function
 * code to plain format. Text colour follows the dark mode setting of the widget whose id came with
 * the creating intent. The key list is fixed at construction, because onDataSetChanged does not
 * reload it.
 */
package app.widget2

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.RemoteViews
import android.widget.RemoteViewsService

import com.nordemex.elnezo.core.datamodel.widget.FunctionKeyItem

import app.phonebook.AppUtils
import mobile.app.sunrise.cloudpbx.R

class FunctionKeyWidgetFactory(
    private val context: Context,
    intent: Intent,
    private val functionKeys: ArrayList<FunctionKeyItem>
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
        val i = functionKeys.size
    }

    override fun onDestroy() {
    }

    override fun getCount(): Int {
        return functionKeys.size
    }


    /**
     * position must lie within functionKeys, or the list access throws.
     */
    override fun getViewAt(position: Int): RemoteViews {
        val rv = RemoteViews(context.packageName, R.layout.widget_favorites_text_item)
        val func = functionKeys[position]
        val callerName = func.displayName ?: ""
        // Falls back in order: extension number, then function code, then plain format, then
        // empty. For example, an empty extension with function code "*21" dials "*21".
        val callerNumber = if (func.extensionNumber.isNullOrEmpty()) {
            if (!func.functionCode.isNullOrEmpty()) func.functionCode
            else if (!func.formatPlain.isNullOrEmpty()) func.formatPlain
            else ""
        } else func.extensionNumber

        rv.setTextViewText(R.id.widget_favorites_text, callerName)

        // Type strings are matched exactly, including case, and each of these four icons is shown
        // only for its own type.
        rv.setViewVisibility(
            R.id.widget_favorites_icon_function_code,
            if (func.functionKeyType == "FUNCTION_CODE") View.VISIBLE else View.GONE
        )
        rv.setViewVisibility(
            R.id.widget_favorites_icon_intercom,
            if (func.functionKeyType == "INTERCOM") View.VISIBLE else View.GONE
        )
        rv.setViewVisibility(
            R.id.widget_favorites_icon_speeddial,
            if (func.functionKeyType == "SPEEDDIAL") View.VISIBLE else View.GONE
        )
        rv.setViewVisibility(
            R.id.widget_favorites_icon_service,
            if (func.functionKeyType == "SERVICE") View.VISIBLE else View.GONE
        )
        // The contact icon is shown for every other key type.
        rv.setViewVisibility(
            R.id.widget_favorites_icon_contact,
            if (func.functionKeyType in listOf("SERVICE", "FUNCTION_CODE", "SPEEDDIAL", "INTERCOM"))
                View.GONE else View.VISIBLE
        )

        // Text colour follows the widget's dark mode setting.
        val darkMode = AppUtils.getFavoritesDarkMode(context, appWidgetId)
        val color = if (darkMode) Color.WHITE else Color.BLACK
        rv.setTextColor(R.id.widget_favorites_text, color)

        if (context != null) {
            rv.setContentDescription(
                R.id.widget_favorites_icon_contact,
                context.getString(R.string.content_description_user_icon)
            )
            rv.setContentDescription(
                R.id.widget_favorites_icon_function_code,
                context.getString(R.string.content_description_function_code_icon)
            )
            rv.setContentDescription(
                R.id.widget_favorites_icon_intercom,
                context.getString(R.string.content_description_function_intercom_icon)
            )
            rv.setContentDescription(
                R.id.widget_favorites_icon_speeddial,
                context.getString(R.string.content_description_function_key_speeddial_icon)
            )
            rv.setContentDescription(
                R.id.widget_favorites_icon_service,
                context.getString(R.string.content_description_function_key_service_icon)
            )
        }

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

        rv.setOnClickFillInIntent(R.id.widget_favorites_text, intent)
        return rv

    }

    /**
     * Null lets the host show its default loading view.
     */
    override fun getLoadingView(): RemoteViews? {
        return null
    }

    /**
     * Every row uses the same layout, so one view type is enough.
     */
    override fun getViewTypeCount(): Int {
        return 1
    }

    /**
     * Each row's id is its index in the list, so the first row gets 0.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun hasStableIds(): Boolean {
        return true
    }
}
