/*
 * Refreshes one favorites home screen widget from the stored function keys. run reads them through
 * the application's databaseRepository and watches the result until a success or error arrives. On
 * success each FunctionKey becomes a FunctionKeyItem, the items are packed into the list service
 * intent, and the title and row click intents are set before updateViews runs with the items. A
 * null list, an error or an exception falls back to updateViews without items. run calls
 * observeForever, which LiveData allows only on the main thread.
 */
package app.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.RemoteViews
import androidx.lifecycle.Observer
import app.di.network.Resource
import app.phonebook.AppUtils
import com.nordemex.elnezo.application.ElnezoApplication
import com.nordemex.elnezo.core.datamodel.functionkey.FunctionKey
import com.nordemex.elnezo.core.datamodel.widget.FunctionKeyItem
import com.nordemex.elnezo.core.network.Status
import com.nordemex.elnezo.core.service.widget.DirectCallFavoritesWidgetService
import com.nordemex.elnezo.ui.main.MainActivity
import com.nordemex.elnezo.ui.widget.DirectCallFavoritesWidgetProvider
import java.util.Random
import mobile.app.sunrise.cloudpbx.R

/**
 * run only starts one asynchronous read; the widget update happens later in the observer, not when
 * run returns.
 */
class FavoritesWidgetUpdater : Runnable {

    /**
     * Set only by the constructor, so the result callback dereferences these with !!.
     */
    private var provider: DirectCallFavoritesWidgetProvider? = null
    private var context: Context? = null
    private var appWidgetId: Int = 0
    private var views: RemoteViews? = null
    private var manager: AppWidgetManager? = null

    constructor(
        provider: DirectCallFavoritesWidgetProvider, context: Context, appWidgetId: Int, views: RemoteViews,
        manager: AppWidgetManager
    ) {
        this.provider = provider
        this.context = context
        this.appWidgetId = appWidgetId
        this.views = views
        this.manager = manager
    }

    override fun run() {
        val application = ElnezoApplication.instance
        // With no application instance or databaseRepository, run ends and the widget is left as
        // it was.
        if (application != null) {
            val db = application.databaseRepository
            if (db != null) {
                val res = db.getFunctionKeys()
                // The observer removes itself once a success or error result has arrived.
                res?.observeForever(object : Observer<Resource<List<FunctionKey>>?> {

                    override fun onChanged(t: Resource<List<FunctionKey>>?) {
                        if (t?.status == Status.SUCCESS || t?.status == Status.ERROR) {
                            // Removal happens before the when, so LOADING updates keep the
                            // observer and the first SUCCESS or ERROR is handled exactly once.
                            res.removeObserver(this)
                        }

                        when (t?.status) {
                            Status.SUCCESS -> {
                                // A SUCCESS with null data takes the item-less update, like ERROR.
                                if (t.data != null) {
                                    try {
                                        val dataString = t.data.toString()
                                        // The inner try builds the items and intents; its catch
                                        // logs the exception and falls back.
                                        try {
                                            val directCallWidgetItems = ArrayList<FunctionKeyItem>()
                                            val favorites = t.data as List<FunctionKey>
                                            for (favorite in favorites) {
                                                val appUtils = AppUtils
                                                val type = favorite.functionKeyType
                                                // Null name fields become empty strings only in
                                                // these local values; the FunctionKeyItem below gets
                                                // the original, possibly null, fields.
                                                val displayName = favorite.displayName ?: ""
                                                val targetName = favorite.targetName ?: ""
                                                val extensionNumber = favorite.extensionNumber ?: ""
                                                val pictureText = appUtils.firstNonEmpty(type, displayName, targetName, extensionNumber)
                                                // Every FunctionKey field is copied as is, in list
                                                // order, so an empty key list gives an empty widget
                                                // list.
                                                directCallWidgetItems.add(
                                                    FunctionKeyItem(
                                                        favorite.functionKeyNumber,
                                                        favorite.functionKeyType,
                                                        favorite.displayName,
                                                        favorite.functionCode,
                                                        favorite.targetName,
                                                        favorite.targetId,
                                                        favorite.formatDisplay,
                                                        favorite.formatPlain,
                                                        favorite.extensionNumber,
                                                        favorite.targetDestinationId,
                                                        favorite.name,
                                                        favorite.moveTo,
                                                        favorite.pickAble
                                                    )
                                                )
                                            }
                                            val remoteViewsService = Intent(context, DirectCallFavoritesWidgetService::class.java)
                                            // EXTRA_APPWIDGET_ID tells the list service which
                                            // widget it feeds.
                                            remoteViewsService.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                                            // Intent.filterEquals looks at the type but ignores
                                            // extras, so a fresh random type lets this intent
                                            // differ from the one set last time.
                                            remoteViewsService.type = Random().nextInt(1000).toString()

                                            val extras = Bundle()
                                            // Items sit under DIRECTCALLWIDGETLIST inside a Bundle
                                            // stored as DIRECTCALLWIDGETBUNDLE, so a reader needs
                                            // both keys to get them.
                                            extras.putParcelableArrayList("DIRECTCALLWIDGETLIST", directCallWidgetItems)
                                            remoteViewsService.putExtra("DIRECTCALLWIDGETBUNDLE", extras)

                                            // Binding the list view to this service intent is what
                                            // carries the items to the list.
                                            views!!.setRemoteAdapter(R.id.widget_favorites_list, remoteViewsService)

                                            val appIntentName =
                                                Intent(context, MainActivity::class.java)
                                            appIntentName.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                            appIntentName.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
                                            appIntentName.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                            // This second MainActivity intent has the same flags
                                            // as the first but backs the list template instead of
                                            // the title.
                                            val appIntentList = Intent(context, MainActivity::class.java)
                                            appIntentList.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                            appIntentList.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
                                            appIntentList.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

                                            // add this action to open app when "app name text view" is clicked
                                            val pendingInName = PendingIntent.getActivity(
                                                context,
                                                1,
                                                appIntentName,
                                                PendingIntent.FLAG_IMMUTABLE
                                            )

                                            // Request code appWidgetId keeps one template per
                                            // widget, while the title uses 1 for all widgets. The
                                            // template is mutable so row fill-in intents can merge
                                            // into it, and FLAG_UPDATE_CURRENT lets a later update
                                            // replace its extras.
                                            val pendingInList = PendingIntent.getActivity(
                                                context,
                                                appWidgetId,
                                                appIntentList,
                                                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                                            )

                                            // add this action to open app when "app name text view" is clicked
                                            views!!.setOnClickPendingIntent(R.id.widget_favorites_text, pendingInName)
                                            // The template serves clicks on every row of the
                                            // favorites list.
                                            views!!.setPendingIntentTemplate(R.id.widget_favorites_list, pendingInList)

                                            val flags = DirectCallFavoritesWidgetProvider.DEFAULT_VALUE
                                            // Only here does the provider receive the built items;
                                            // every other path calls the overload without them.
                                            provider!!.updateViews(context!!, views!!, manager!!, appWidgetId, directCallWidgetItems)
                                        } catch (e: Exception) {
                                            // The exception is logged, and the widget is still
                                            // refreshed without items.
                                            Log.e("DirectCallFavoritesWidgetProvider", "Exception onPostExecute: $e")
                                            provider!!.updateViews(context!!, views!!, manager!!, appWidgetId)
                                        }
                                    } catch (e: Exception) {
                                        // Reached when data.toString() or the inner catch's own
                                        // fallback update throws; this fallback writes no log.
                                        provider!!.updateViews(context!!, views!!, manager!!, appWidgetId)
                                    }
                                } else {
                                    // A SUCCESS without data gets the same item-less update as an
                                    // error.
                                    provider!!.updateViews(context!!, views!!, manager!!, appWidgetId)
                                }
                            }

                            Status.ERROR -> {
                                // A failed read is logged only as a warning, then the widget gets
                                // the item-less update.
                                Log.w("DirectCallFavoritesWidgetProvider", "ERROR")
                                provider!!.updateViews(context!!, views!!, manager!!, appWidgetId)
                            }
                            else -> {}
                        }
                    }
                })
            }
        }
    }
}
