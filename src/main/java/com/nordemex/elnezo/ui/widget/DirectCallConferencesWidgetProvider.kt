/*
 * Drives the conferences home-screen widget. onUpdate builds fresh views for each widget id,
 * points the settings button at the configure activity, and posts a ConferenceWidgetUpdater to the
 * main thread with those views. updateWidgetContent switches between the list and a no-data
 * message and pushes a partial update. updateAppWidget lets other code, such as the configure
 * screen, redraw one widget through the same path.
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

import app.widget.ConferenceWidgetUpdater
import app.ui.call.WidgetUpdater
import com.nordemex.elnezo.application.ElnezoApplication
import com.nordemex.elnezo.core.datamodel.widget.ConferenceWidgetItem

import mobile.app.sunrise.cloudpbx.R

/**
 * Implementation of App Widget functionality.
 */
class DirectCallConferencesWidgetProvider : AppWidgetProvider() {

    override fun onEnabled(context: Context) {}

    override fun onDisabled(context: Context) {}

    /**
     * Size or option changes redraw just this widget and then run WidgetUpdater; both context and
     * manager are assumed non-null here.
     */
    override fun onAppWidgetOptionsChanged(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetId: Int, newOptions: Bundle?) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions)
        updateAppWidget(context!!, appWidgetManager!!, appWidgetId)
        WidgetUpdater.updateWidgets(context, context)
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // Uses the application-wide locale service, so every view built below gets its strings in
        // the stored language.
        val localeManager = ElnezoApplication.instance.localeService
        val localizedContext = localeManager.applyStoredLocale(context)
        for (appWidgetId in appWidgetIds) {
            val views = RemoteViews(localizedContext.packageName, R.layout.direct_call_conferences_widget)
            val configIntent = Intent(localizedContext, DirectCallConferencesWidgetConfigureActivity::class.java)
            configIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            // Using the widget id as request code keeps one PendingIntent per widget; otherwise
            // intents differing only in extras would match, and every widget would open the
            // settings of one.
            val pendingIntent = PendingIntent.getActivity(localizedContext, appWidgetId, configIntent, DEFAULT_FLAGS)
            views.setOnClickPendingIntent(R.id.widget_conferences_appwidget_settings, pendingIntent)
            // Posting defers the content work to the main thread; the views handed over already
            // hold the settings click intent.
            Handler(Looper.getMainLooper()).post(ConferenceWidgetUpdater(this, localizedContext, appWidgetId, views, appWidgetManager))
        }
        super.onUpdate(localizedContext, appWidgetManager, appWidgetIds)
    }

    /**
     * Shows the no-data text when the list is empty, which is the default, and the list otherwise;
     * here functionKeyList is only checked for emptiness.
     */
    fun updateWidgetContent(context: Context,
                            views: RemoteViews, appWidgetManager: AppWidgetManager, appWidgetId: Int,
                            functionKeyList: ArrayList<ConferenceWidgetItem> = ArrayList()) {
        views.setViewVisibility(R.id.widget_conferences_no_data, if (functionKeyList.isEmpty()) View.VISIBLE else View.GONE)
        views.setViewVisibility(R.id.widget_conferences_list, if (functionKeyList.isEmpty()) View.GONE else View.VISIBLE)
        views.setTextViewText(R.id.widget_conferences_appwidget_text, context.getString(R.string.calls_tab_conferences))
        views.setTextViewText(R.id.widget_conferences_no_data, context.getString(R.string.widget_configuration_no_conference_data))
        views.setContentDescription(R.id.widget_conferences_appwidget_settings,
                context.getString(R.string.content_description_conferences_widget_settings))
        // A partial update merges these changes into the widget's existing views, and the notify
        // call makes the list's collection adapter reload its data.
        appWidgetManager.partiallyUpdateAppWidget(appWidgetId, views)
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_conferences_list)
    }

    companion object {
        // Immutable: the settings intent is used as it is (required from Android 12).
        const val DEFAULT_FLAGS = PendingIntent.FLAG_IMMUTABLE

        /**
         * Redraws one conferences widget, e.g. after its settings changed.
         */
        fun updateAppWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
            // A new provider instance is enough, since onUpdate keeps no state between calls.
            DirectCallConferencesWidgetProvider().onUpdate(context, appWidgetManager, intArrayOf(appWidgetId))
        }
    }
}
