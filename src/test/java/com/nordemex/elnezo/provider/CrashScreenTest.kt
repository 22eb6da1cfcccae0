package com.nordemex.elnezo.provider

import android.content.ContentProvider
import android.widget.TextView
import com.nordemex.elnezo.ui.error.ErrorActivity
import mobile.app.sunrise.cloudpbx.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CrashScreenTest {
    @Test
    fun declaredProviderInstallsTheCrashHandlerAndTheCrashScreenShowsTheMessage() {
        // The manifest declares the provider; Android creates it with the application.
        val info = RuntimeEnvironment.getApplication().packageManager
            .resolveContentProvider("mobile.app.sunrise.cloudpbx.crashhandler", 0)!!
        Robolectric.setupContentProvider(Class.forName(info.name).asSubclass(ContentProvider::class.java))
        try {
            assertTrue(Thread.getDefaultUncaughtExceptionHandler() is UncaughtHandler)
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(null)
        }

        val activity = Robolectric.buildActivity(ErrorActivity::class.java).setup().get()
        val text = activity.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as TextView
        assertEquals(activity.getString(R.string.error_crash_message), text.text.toString())
    }
}
