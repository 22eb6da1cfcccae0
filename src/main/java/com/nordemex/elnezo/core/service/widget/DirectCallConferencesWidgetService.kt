/*
 * Supplies the collection for a conference widget. onGetViewFactory copies the
 * ConferenceWidgetItem list out of the launching intent's bundle and passes it, with the intent,
 * to ConferenceWidgetFactory. The base context is wrapped with the application's stored locale
 * before it is attached, and injection runs before super.onCreate.
 */
package com.nordemex.elnezo.core.service.widget

import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.RemoteViewsService
import app.widget2.ConferenceWidgetFactory
import com.nordemex.elnezo.application.ElnezoApplication
import com.nordemex.elnezo.core.datamodel.widget.ConferenceWidgetItem
import dagger.android.AndroidInjection
import java.util.ArrayList

class DirectCallConferencesWidgetService : RemoteViewsService() {
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext((newBase.applicationContext as ElnezoApplication).localeService.applyStoredLocale(newBase))
    }

    override fun onCreate() {
        AndroidInjection.inject(this)
        super.onCreate()
    }


    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory {
        val widgetItemList: ArrayList<ConferenceWidgetItem> = ArrayList()
        try {
            // If the bundle or the list is missing, the safe calls skip the loop, so the factory
            // gets an empty list.
            intent.getBundleExtra("CONFERENCEWIDGETBUNDLE")?.getParcelableArrayList<ConferenceWidgetItem>("CONFERENCEWIDGETLIST")?.forEach {
                if (it is ConferenceWidgetItem)
                    widgetItemList.add(it)
            }
        }
        catch(e: Exception)
        {
            // A failure is logged and any items gathered before it are kept; a null message is
            // logged as an empty string.
            Log.e("directCallConferencesWidgetService", e.message ?: "")
        }
        return ConferenceWidgetFactory(baseContext, intent, widgetItemList)
    }

    companion object
}
