/*
 * Draws the direct-call favorites home-screen widget. For each widget id, onUpdate builds
 * RemoteViews in the stored locale and attaches a settings button that opens the configuration
 * activity for that id. It then posts a FavoritesWidgetUpdater to the main looper, passing the
 * provider itself. updateViews switches between the empty message and the list, sets the texts,
 * and pushes a partial update. updateAppWidget in the companion reruns onUpdate for one id, and a
 * change of widget options triggers it too.
 */
package com.nordemex.elnezo.ui.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.RemoteViews
import app.ui.call.WidgetUpdater
import app.widget.FavoritesWidgetUpdater
import com.nordemex.elnezo.application.ElnezoApplication
import com.nordemex.elnezo.core.datamodel.widget.FunctionKeyItem
import mobile.app.sunrise.cloudpbx.R

class DirectCallFavoritesWidgetProvider : AppWidgetProvider() {

    companion object {
        // Immutable: the settings intent is used as it is (required from Android 12).
        const val DEFAULT_VALUE = PendingIntent.FLAG_IMMUTABLE

        /**
         * Redraws one favorites widget, e.g. after its settings changed.
         */
        fun updateAppWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
            // A fresh instance works because the provider holds no fields of its own.
            DirectCallFavoritesWidgetProvider().onUpdate(context, appWidgetManager, intArrayOf(appWidgetId))
        }
    }

    override fun onUpdate(contextOrg: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // The localized context is dereferenced with !! in the loop, so a null from
        // applyStoredLocale throws there.
        val context: Context? = ElnezoApplication.instance.localeService.applyStoredLocale(contextOrg)

        val N = appWidgetIds.size
        var i = 0
        while (i < N) {
            val appWidgetId = appWidgetIds[i]
            val updateViews = RemoteViews(context!!.packageName, R.layout.direct_call_favorites_widget)

            val settingsIntent = Intent(context, DirectCallFavoritesWidgetConfigureActivity::class.java)
            settingsIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)

            // PendingIntents ignore extras when matching, so using the widget id as request code
            // keeps a separate settings intent for each widget. With a shared code, every button
            // would open the same id.
            val pendingSettingsIntent = PendingIntent.getActivity(context, appWidgetId, settingsIntent, DEFAULT_VALUE)
            updateViews.setOnClickPendingIntent(R.id.widget_favorites_settings, pendingSettingsIntent)

            // The list contents are refreshed on the main thread.
            Handler(Looper.getMainLooper()).post(FavoritesWidgetUpdater(this, context, appWidgetId, updateViews, appWidgetManager))

            i++
        }

        super.onUpdate(context, appWidgetManager, appWidgetIds)
    }

    /**
     * With the default empty list, the no-data text shows and the list is hidden; with one or more
     * items, it is the reverse.
     */
    fun updateViews(context: Context, remoteViews: RemoteViews, appWidgetManager: AppWidgetManager, appWidgetId: Int, functionKeyList: ArrayList<FunctionKeyItem> = ArrayList()) {
        remoteViews.setViewVisibility(R.id.widget_favorites_no_data, if (functionKeyList.isEmpty()) View.VISIBLE else View.GONE)
        remoteViews.setViewVisibility(R.id.widget_favorites_list, if (functionKeyList.isEmpty()) View.GONE else View.VISIBLE)

        remoteViews.setTextViewText(R.id.widget_favorites_text, context.getString(R.string.calls_tab_favorites))
        remoteViews.setTextViewText(R.id.widget_favorites_no_data, context.getString(R.string.widget_configuration_no_favorites_data))
        remoteViews.setContentDescription(R.id.widget_favorites_settings, context.getString(R.string.content_description_favorites_widget_settings))

        // A partial update merges these changes into the widget's existing views instead of
        // replacing the whole layout.
        appWidgetManager.partiallyUpdateAppWidget(appWidgetId, remoteViews)
        // Makes the list's collection adapter reload its data.
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_favorites_list)
    }

    override fun onEnabled(context: Context) {}

    override fun onDisabled(context: Context) {}

    /**
     * Redraws the resized widget and then refreshes widgets through WidgetUpdater. A null context
     * or manager throws at the !! casts.
     */
    override fun onAppWidgetOptionsChanged(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetId: Int, newOptions: Bundle?) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
        updateAppWidget(context!!, appWidgetManager!!, appWidgetId)
        WidgetUpdater.updateWidgets(context, context)
    }
}
