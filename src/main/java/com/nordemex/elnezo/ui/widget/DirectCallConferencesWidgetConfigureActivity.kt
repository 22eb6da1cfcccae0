/*
 * Lets the user pick a light or dark style and a background transparency for one conferences
 * widget, and keeps a live preview in step with those controls. onCreate reads the widget id from
 * the launch intent and restores that widget's stored settings into the controls. The radio and
 * seekbar listeners only redraw the preview. The save listener stores the settings under the
 * widget id, redraws the widget through the provider, and returns RESULT_OK with the id. All
 * listeners share appWidgetId, which onCreate sets before any of them can fire.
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

/**
 * The configuration screen for the [DirectCallConferencesWidgetProvider] AppWidget.
 */
class DirectCallConferencesWidgetConfigureActivity : Activity() {

    /**
     * Stays INVALID when the launch intent carries no widget id, and then onCreate finishes the
     * screen.
     */
    var appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID

    /**
     * Wraps the base context in the stored locale before the activity uses it, so its resource
     * strings follow the language chosen in the app; the application object must be an
     * ElnezoApplication.
     */
    override fun attachBaseContext(newBase: Context) {
        val localeManager = (newBase.applicationContext as ElnezoApplication).localeService
        val localizedContext = localeManager.applyStoredLocale(newBase)
        super.attachBaseContext(localizedContext)
    }

    /**
     * Dark gives a black background with white text, any other choice a white background with
     * black text. Alpha comes from 100 minus the seekbar progress, so progress 30 passes 70 to
     * AppUtils.toAlpha.
     */
    fun updatePreview() {
        val preview = findViewById<RelativeLayout>(R.id.widget_conferences_preview)
        val defaultColor: Int = if (findViewById<RadioGroup>(R.id.widget_conferences_configuration_radio_color).checkedRadioButtonId == R.id.widget_conferences_configuration_radio_color_dark) Color.BLACK else Color.WHITE
        preview.setBackgroundColor(with(AppUtils) { defaultColor.withAlpha(
                AppUtils.toAlpha(100 - findViewById<AppCompatSeekBar>(R.id.widget_conferences_configuration_background_transparency_sb).progress)) })
        val textColor = if (findViewById<RadioGroup>(R.id.widget_conferences_configuration_radio_color).checkedRadioButtonId == R.id.widget_conferences_configuration_radio_color_dark) Color.WHITE else Color.BLACK
        findViewById<TextView>(R.id.widget_conferences_text_preview).setTextColor(textColor)
        findViewById<TextView>(R.id.widget_conferences_preview_text_1).setTextColor(textColor)
        findViewById<TextView>(R.id.widget_conferences_preview_text_2).setTextColor(textColor)
        findViewById<TextView>(R.id.widget_conferences_preview_text_3).setTextColor(textColor)
        findViewById<TextView>(R.id.widget_conferences_preview_text_4).setTextColor(textColor)
        findViewById<TextView>(R.id.widget_conferences_preview_text_5).setTextColor(textColor)
    }

    public override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)
        // Set first so that leaving without saving reports a cancelled configuration to the widget
        // host.
        setResult(RESULT_CANCELED)

        val intent = intent
        val extras = intent.extras
        if (extras != null) {
            appWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
        }
        setContentView(R.layout.direct_call_conferences_widget_configure)
        val radioButton = findViewById<RadioButton>(R.id.widget_conferences_configuration_radio_color_default)
        // Fills the format placeholder of the default-colour label with the app name.
        radioButton.text = String.format(resources.getString(R.string.widget_configuration_background_color_default), getString(R.string.APP_NAME))
        findViewById<TextView>(R.id.widget_conferences_configuration_save).setOnClickListener(saveClickListener)
        findViewById<RadioGroup>(R.id.widget_conferences_configuration_radio_color).setOnCheckedChangeListener(checkedChangeListener)
        findViewById<AppCompatSeekBar>(R.id.widget_conferences_configuration_background_transparency_sb).setOnSeekBarChangeListener(transparencyListener)
        // Checking a radio button fires checkedChangeListener, which is already registered above.
        val darkMode = AppUtils.getConferencesDarkMode(this, appWidgetId)
        if (darkMode) findViewById<RadioGroup>(R.id.widget_conferences_configuration_radio_color).check(R.id.widget_conferences_configuration_radio_color_dark)
        else if (!darkMode) findViewById<RadioGroup>(R.id.widget_conferences_configuration_radio_color).check(R.id.widget_conferences_configuration_radio_color_default)
        // The explicit updatePreview below covers restored values that left the controls
        // unchanged, so no listener fired.
        findViewById<AppCompatSeekBar>(R.id.widget_conferences_configuration_background_transparency_sb).progress = AppUtils.getConferencesTransparency(this, appWidgetId)
        updatePreview()
        // With no valid widget id, the layout is still built and the result stays cancelled.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) finish()
    }

    /**
     * These listeners are property initialisers, so they exist from construction, before onCreate
     * registers them.
     */
    val checkedChangeListener = object : RadioGroup.OnCheckedChangeListener {
        override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
            updatePreview()
        }
    }

    val transparencyListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            updatePreview()
        }
        override fun onStartTrackingTouch(seekBar: SeekBar) {}
        override fun onStopTrackingTouch(seekBar: SeekBar) {}
    }

    val saveClickListener = object : View.OnClickListener {
        // Transparency is written straight to preferences under the string resource plus the
        // widget id, while dark mode goes through AppUtils for the same id.
        override fun onClick(v: View) {
            val context: Context = this@DirectCallConferencesWidgetConfigureActivity
            val widgetId: Int = appWidgetId
            val transparency = findViewById<AppCompatSeekBar>(R.id.widget_conferences_configuration_background_transparency_sb).progress
            val prefs = getSharedPreferences(AppUtils.getConferencesPrefsName(context), MODE_PRIVATE).edit()
            prefs.putInt(getString(R.string.sharedpreference_widget_conferences_transparency) + widgetId, transparency)
            prefs.apply()
            val radioGroup = findViewById<RadioGroup>(R.id.widget_conferences_configuration_radio_color)
            // A checked id matching neither button leaves the stored dark mode unchanged.
            when (radioGroup.checkedRadioButtonId) {
                R.id.widget_conferences_configuration_radio_color_default -> AppUtils.setConferencesDarkMode(context, appWidgetId, false)
                R.id.widget_conferences_configuration_radio_color_dark -> AppUtils.setConferencesDarkMode(context, appWidgetId, true)
            }

            val appWidgetManager = AppWidgetManager.getInstance(context)
            // Redraws this widget first, with the settings just saved, and then hands off to
            // WidgetUpdater with the application and activity contexts.
            DirectCallConferencesWidgetProvider.updateAppWidget(context, appWidgetManager, appWidgetId)
            WidgetUpdater.updateWidgets(applicationContext, this@DirectCallConferencesWidgetConfigureActivity)
            val pendingIntent = Intent()
            pendingIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            // The returned intent must carry the same widget id so the host accepts the
            // configuration.
            setResult(RESULT_OK, pendingIntent)
            finish()
        }
    }
}
