/*
 * Lets the user pick a colour scheme (default or dark) and a background transparency for one
 * favorites widget instance, shows them live in a preview, and stores them when Save is tapped.
 * The widget id comes from the launching intent and keys every stored setting. onCreate reports a
 * cancelled result first, wires the listeners, then restores the stored values, which drives
 * updatePreview. The save listener writes the preferences, redraws the widget and returns
 * RESULT_OK with the id. All view lookups go through findCachedView.
 */
package com.nordemex.elnezo.ui.widget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import app.phonebook.AppUtils
import app.ui.call.WidgetUpdater
import com.nordemex.elnezo.application.ElnezoApplication
import mobile.app.sunrise.cloudpbx.R

class DirectCallFavoritesWidgetConfigureActivity : Activity() {

    companion object {
        const val DEFAULT_CODE = 0
    }

    /**
     * Without an id extra this stays 0, which equals AppWidgetManager.INVALID_APPWIDGET_ID, so
     * onCreate then closes the activity.
     */
    var widgetId = DEFAULT_CODE
    /**
     * Created lazily on the first findCachedView call.
     */
    var viewCache: HashMap<Int, View>? = null

    /**
     * Derives the background and text colours from the checked radio button and the seek bar, and
     * applies them to the preview views only; nothing is saved here.
     */
    fun updatePreview() {
        val previewLayout = findCachedView(R.id.widget_favorites_preview) as RelativeLayout
        // With no button checked (checkedRadioButtonId is -1) the else branch falls back to white.
        val backgroundColor = when ((findCachedView(R.id.widget_favorites_configuration_radio_color) as RadioGroup).checkedRadioButtonId) {
            R.id.widget_favorites_configuration_radio_color_default -> Color.WHITE
            R.id.widget_favorites_configuration_radio_color_dark -> Color.BLACK
            else -> Color.WHITE
        }

        val backgroundTransparency = (findCachedView(R.id.widget_favorites_configuration_background_transparency_sb) as AppCompatSeekBar).progress

        // Progress measures transparency, so it is inverted into opacity: a progress of 30 is
        // passed to AppUtils.toAlpha as 70.
        val backgroundColorWithTransparency = with(AppUtils) { backgroundColor.withAlpha(AppUtils.toAlpha(100 - backgroundTransparency)/* invert alpha */) }
        previewLayout.setBackgroundColor(backgroundColorWithTransparency)

        // The text colour is always the opposite of the background colour, so the preview text
        // stays readable.
        val textColor = when ((findCachedView(R.id.widget_favorites_configuration_radio_color) as RadioGroup).checkedRadioButtonId) {
            R.id.widget_favorites_configuration_radio_color_default -> Color.BLACK
            R.id.widget_favorites_configuration_radio_color_dark -> Color.WHITE
            else -> Color.BLACK
        }

        (findCachedView(R.id.widget_favorites_text_preview) as TextView).setTextColor(textColor)
        (findCachedView(R.id.widget_favorites_preview_text_contact) as TextView).setTextColor(textColor)
        (findCachedView(R.id.widget_favorites_preview_text_intercom) as TextView).setTextColor(textColor)
        (findCachedView(R.id.widget_favorites_preview_text_speeddial) as TextView).setTextColor(textColor)
        (findCachedView(R.id.widget_favorites_preview_text_service) as TextView).setTextColor(textColor)
        (findCachedView(R.id.widget_favorites_preview_text_function_code) as TextView).setTextColor(textColor)
    }

    override fun attachBaseContext(newBase: Context) {
        // Wraps the base context in the stored locale so every string in this activity loads in
        // the chosen language; the cast fails if the application class is not ElnezoApplication.
        super.attachBaseContext((newBase.applicationContext as ElnezoApplication).localeService.applyStoredLocale(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set before anything else, so leaving through Back or the early finish reports a
        // cancelled configuration to the widget host.
        setResult(RESULT_CANCELED)

        val extras = intent.extras
        if (extras != null) {
            widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
        }

        setContentView(R.layout.direct_call_favorites_widget_configure)

        val defaultColorRadioButton = (findCachedView(R.id.widget_favorites_configuration_radio_color_default) as RadioButton)
        // The default colour's label is a format string that takes the app name.
        val defaultText = String.format(resources.getString(R.string.widget_configuration_background_color_default), getString(R.string.APP_NAME))
        defaultColorRadioButton.setText(defaultText)

        (findCachedView(R.id.widget_favorites_configuration_save) as TextView).setOnClickListener(saveListener)
        (findCachedView(R.id.widget_favorites_configuration_radio_color) as RadioGroup).setOnCheckedChangeListener(colorChangeListener)
        (findCachedView(R.id.widget_favorites_configuration_background_transparency_sb) as AppCompatSeekBar).setOnSeekBarChangeListener(transparencyListener)

        // Restores this widget's stored scheme. Listeners are already attached, so a changed check
        // or progress refreshes the preview.
        val darkMode = AppUtils.getFavoritesDarkMode(this, widgetId)
        if (darkMode) run {
            (findCachedView(R.id.widget_favorites_configuration_radio_color) as RadioGroup).check(R.id.widget_favorites_configuration_radio_color_dark)
        } else if (!darkMode) run {
            (findCachedView(R.id.widget_favorites_configuration_radio_color) as RadioGroup).check(R.id.widget_favorites_configuration_radio_color_default)
        }

        (findCachedView(R.id.widget_favorites_configuration_background_transparency_sb) as AppCompatSeekBar).progress = AppUtils.getFavoritesTransparency(this, widgetId)
        // Called directly because the listeners do not fire when the restored values equal the
        // current ones.
        updatePreview()

        // The layout is still set up first, but the activity closes at once with the cancelled
        // result.
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
        }
    }

    // Looks up a view by id once and caches it for later calls.
    fun findCachedView(id: kotlin.Int): View? {
        if(viewCache == null) {
            viewCache = HashMap()
        }

        var view = viewCache!![id]

        // A view that is not in the layout is stored as null, so it is looked up again on every
        // call.
        if(view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }

        return view
    }

    var colorChangeListener: RadioGroup.OnCheckedChangeListener = object : RadioGroup.OnCheckedChangeListener {
        override fun onCheckedChanged(group: RadioGroup?, checkedId: kotlin.Int) {
            updatePreview()
        }
    }

    /**
     * Persists the settings for widgetId, redraws that widget, then lets WidgetUpdater refresh
     * widgets.
     */
    var saveListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            val context: Context = this@DirectCallFavoritesWidgetConfigureActivity
            val transparency = (findCachedView(R.id.widget_favorites_configuration_background_transparency_sb) as AppCompatSeekBar).progress
            val prefs = context.getSharedPreferences(AppUtils.getFavoritesPrefsName(context), Context.MODE_PRIVATE)
            // The key is the resource string followed by the id. For widget 42 it ends in "42", so
            // each widget instance keeps its own transparency.
            prefs.edit().putInt(context.getString(R.string.sharedpreference_widget_favorites_transparency) + widgetId, transparency).apply()

            // Dark mode is written only when one of the two buttons is checked; otherwise the
            // stored value stays as it was.
            when ((findCachedView(R.id.widget_favorites_configuration_radio_color) as RadioGroup).checkedRadioButtonId) {
                R.id.widget_favorites_configuration_radio_color_default -> AppUtils.setFavoritesDarkMode(context, widgetId, false)
                R.id.widget_favorites_configuration_radio_color_dark -> AppUtils.setFavoritesDarkMode(context, widgetId, true)
            }

            val appWidgetManager = AppWidgetManager.getInstance(context)
            DirectCallFavoritesWidgetProvider.updateAppWidget(context, appWidgetManager, widgetId)

            WidgetUpdater.updateWidgets(applicationContext, this@DirectCallFavoritesWidgetConfigureActivity)

            // The result must carry the same widget id for the host to accept the configured
            // widget.
            val resultValue = Intent()
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
            setResult(RESULT_OK, resultValue)
            finish()
        }
    }

    /**
     * Fires for every progress change, including the one set in onCreate. Touch start and stop
     * need no handling.
     */
    var transparencyListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: kotlin.Int, fromUser: Boolean) {
            updatePreview()
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {}

        override fun onStopTrackingTouch(seekBar: SeekBar) {}
    }
}
