/*
 * Refreshes one conferences home screen widget from the stored audio conference list. run reads
 * the list through the application's databaseRepository and observes the result until a success or
 * error arrives. On success the list becomes ConferenceWidgetItem objects, which are packed into
 * the list service intent; the widget's click intents are then set before the provider pushes the
 * update. A null list, an error or any exception falls back to the provider update without items.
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
import com.nordemex.elnezo.application.ElnezoApplication
import com.nordemex.elnezo.core.datamodel.conference.AudioConference
import com.nordemex.elnezo.core.datamodel.widget.ConferenceWidgetItem
import com.nordemex.elnezo.core.network.Status
import com.nordemex.elnezo.core.service.widget.DirectCallConferencesWidgetService
import com.nordemex.elnezo.ui.main.MainActivity
import com.nordemex.elnezo.ui.widget.DirectCallConferencesWidgetProvider
import java.util.Random
import mobile.app.sunrise.cloudpbx.R

/**
 * run only starts the read; the widget update happens later, inside the observer.
 */
class ConferenceWidgetUpdater : Runnable {

    /**
     * Set only by the constructor, which is why the result callback unwraps these with !!.
     */
    private var provider: DirectCallConferencesWidgetProvider? = null
    private var context: Context? = null
    private var appWidgetId: Int = 0
    private var views: RemoteViews? = null
    private var manager: AppWidgetManager? = null

    constructor(
        provider: DirectCallConferencesWidgetProvider, context: Context, appWidgetId: Int, views: RemoteViews,
        manager: AppWidgetManager
    ) {
        this.provider = provider
        this.context = context
        this.appWidgetId = appWidgetId
        this.views = views
        this.manager = manager
    }

    /**
     * observeForever is a LiveData call that must run on the main thread, so run has to be started
     * there.
     */
    override fun run() {
        val application = ElnezoApplication.instance
        // Without an application instance or databaseRepository, run returns and the widget is not
        // touched.
        if (application != null) {
            val db = application.databaseRepository
            if (db != null) {
                val res = db.getAudioConferences(50, 0, "")
                // The observer removes itself once a success or error arrives, so each run
                // updates the widget only once.
                res?.observeForever(object : Observer<Resource<List<AudioConference>?>?> {

                    override fun onChanged(t: Resource<List<AudioConference>?>?) {

                        // Removal comes before handling, so a LOADING update keeps the observer,
                        // while the first SUCCESS or ERROR is also the last one seen.
                        if (t?.status == Status.SUCCESS || t?.status == Status.ERROR) {
                            res?.removeObserver(this)
                        }
                        when (t?.status) {
                            Status.SUCCESS -> {
                                // A SUCCESS with null data gets the same item-less update as an
                                // error.
                                if (t.data != null) {
                                    try {
                                        val conferenceWidgetItems = ArrayList<ConferenceWidgetItem>()
                                        val dataString = t.data.toString()
                                        val conferences = t.data as List<AudioConference>
                                        // Each AudioConference is copied field by field into a
                                        // ConferenceWidgetItem in list order, so an empty list
                                        // yields an empty widget list.
                                        for (conference in conferences) {
                                            conferenceWidgetItems.add(
                                                ConferenceWidgetItem(
                                                    conference.uid,
                                                    conference.displayName,
                                                    conference.extensionNumber,
                                                    conference.userPin,
                                                    conference.adminPin,
                                                    conference.memberCount,
                                                    conference.serviceNumber,
                                                    conference.externalIdentifier,
                                                    conference.role
                                                )
                                            )
                                        }

                                        val remoteViewsService = Intent(context, DirectCallConferencesWidgetService::class.java)
                                        remoteViewsService.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                                        // Intent.filterEquals compares the type but not the
                                        // extras, so a new random type lets this intent differ
                                        // from the one set by the previous update.
                                        remoteViewsService.type = Random().nextInt(1000).toString()

                                        val extras = Bundle()
                                        // The items travel in a Bundle stored under
                                        // CONFERENCEWIDGETBUNDLE, with the list itself under
                                        // CONFERENCEWIDGETLIST, so a reader needs both keys.
                                        extras.putParcelableArrayList("CONFERENCEWIDGETLIST", conferenceWidgetItems)
                                        remoteViewsService.putExtra("CONFERENCEWIDGETBUNDLE", extras)

                                        views!!.setRemoteAdapter(R.id.widget_conferences_list, remoteViewsService)

                                        // There are two MainActivity intents with identical flags,
                                        // because each one backs its own PendingIntent.
                                        val appIntentName =
                                            Intent(context, MainActivity::class.java)
                                        appIntentName.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        appIntentName.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
                                        appIntentName.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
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

                                        // The title intent uses request code 1 for every widget
                                        // and is immutable. The list template uses the widget id
                                        // as its request code, so each widget keeps its own
                                        // template. It is mutable so row fill-in intents can merge
                                        // into it, and FLAG_UPDATE_CURRENT lets a later update
                                        // replace its extras.
                                        val pendingInList = PendingIntent.getActivity(
                                            context,
                                            appWidgetId,
                                            appIntentList,
                                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                                        )

                                        // add this action to open app when "app name text view" is clicked
                                        views!!.setOnClickPendingIntent(R.id.widget_conferences_appwidget_text, pendingInName)
                                        // The template covers clicks on every row of the
                                        // conferences list.
                                        views!!.setPendingIntentTemplate(R.id.widget_conferences_list, pendingInList)

                                        val flags = DirectCallConferencesWidgetProvider.DEFAULT_FLAGS
                                        // Only this call hands the built items to the provider;
                                        // every other path uses the overload without them.
                                        provider!!.updateWidgetContent(context!!, views!!, manager!!, appWidgetId, conferenceWidgetItems)
                                    } catch (e: Exception) {
                                        // Any exception while building the items or intents is
                                        // logged and answered with the item-less update, so the
                                        // widget is still refreshed.
                                        Log.e("DirectCallConferencesWidgetProvider", "Exception onPostExecute: $e")
                                        provider!!.updateWidgetContent(context!!, views!!, manager!!, appWidgetId)
                                    }
                                } else {
                                    provider!!.updateWidgetContent(context!!, views!!, manager!!, appWidgetId)
                                }
                            }

                            Status.ERROR -> {
                                // A failed read is logged only as a warning before the item-less
                                // update.
                                Log.w("DirectCallConferencesWidgetProvider", "ERROR")
                                provider!!.updateWidgetContent(context!!, views!!, manager!!, appWidgetId)
                            }
                            else -> {}
                        }
                    }
                })
            }
        }
    }
}
