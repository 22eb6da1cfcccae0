/*
 * Supplies the collection for a direct-call favorites widget. onGetViewFactory copies the
 * FunctionKeyItem list from the intent's "DIRECTCALLWIDGETBUNDLE" bundle and hands it, with the
 * intent, to FunctionKeyWidgetFactory. Before attachment, the base context is wrapped with the
 * application's stored locale.
 */
package com.nordemex.elnezo.core.service.widget

import android.content.Context
import android.content.Intent
import android.util.Log
import android.widget.RemoteViewsService
import app.widget2.FunctionKeyWidgetFactory
import com.nordemex.elnezo.application.ElnezoApplication
import com.nordemex.elnezo.core.datamodel.widget.FunctionKeyItem
import dagger.android.AndroidInjection
import java.util.ArrayList

class DirectCallFavoritesWidgetService : RemoteViewsService() {
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext((newBase.applicationContext as ElnezoApplication).localeService.applyStoredLocale(newBase))
    }

    override fun onCreate() {
        AndroidInjection.inject(this)
        super.onCreate()
    }

    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory {
        val widgetItemList: ArrayList<FunctionKeyItem> = ArrayList()
        try {
            // If the bundle or the list is absent, the chain yields null and the factory receives
            // an empty list.
            intent.getBundleExtra("DIRECTCALLWIDGETBUNDLE")?.getParcelableArrayList<FunctionKeyItem>("DIRECTCALLWIDGETLIST")?.
                forEach {
                    if (it is FunctionKeyItem)
                        widgetItemList.add(it)
                    widgetItemList.size
                }
        }
        catch(e: Exception)
        {
            // Failures are logged only as a warning, and the items copied before the failure are
            // still passed on.
            Log.w("directCallFavoritesWidgetService", e.message ?: "")
        }
        return FunctionKeyWidgetFactory(baseContext, intent, widgetItemList)
    }

    companion object
}
