/*
 * Shows a single message view built in code, with no layout resource, for display after a crash.
 */
package com.nordemex.elnezo.ui.error

import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import mobile.app.sunrise.cloudpbx.R

/**
 * The crash screen: UncaughtHandler opens it in a new task after an uncaught exception, then ends
 * the crashed process.
 */
class ErrorActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A view set directly fills the window, and CENTER centres the text both horizontally and
        // vertically.
        setContentView(TextView(this).apply {
            gravity = Gravity.CENTER
            setText(R.string.error_crash_message)
        })
    }
}
