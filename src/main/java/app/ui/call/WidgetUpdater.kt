/*
 * Asks both home-screen widget providers, favorites first and then conferences, to redraw by
 * broadcasting the standard widget update action to each. For each provider, the ids of its placed
 * widgets are looked up through the application context and attached to an explicit intent, which
 * is sent through the caller's context.
 */
package app.ui.call

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.nordemex.elnezo.ui.widget.DirectCallConferencesWidgetProvider
import com.nordemex.elnezo.ui.widget.DirectCallFavoritesWidgetProvider
import javax.inject.Inject

class WidgetUpdater @Inject constructor() {

    companion object {
        // updates the favorites and conferences widgets
        fun updateWidgets(applicationContext: Context, context: Context) {
            // The explicit component target delivers the broadcast only to this provider, and the
            // attached ids tell it which of its placed widgets to refresh.
            val intentFavorites = Intent(context, DirectCallFavoritesWidgetProvider::class.java)
            intentFavorites.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
            val ids = AppWidgetManager.getInstance(applicationContext)
                .getAppWidgetIds(ComponentName(applicationContext, DirectCallFavoritesWidgetProvider::class.java))
            intentFavorites.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
            context.sendBroadcast(intentFavorites)

            val intentConferences = Intent(context, DirectCallConferencesWidgetProvider::class.java)
            intentConferences.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
            val idsConferences = AppWidgetManager.getInstance(applicationContext)
                .getAppWidgetIds(ComponentName(applicationContext, DirectCallConferencesWidgetProvider::class.java))
            intentConferences.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, idsConferences)
            context.sendBroadcast(intentConferences)
        }
    }
}
