/*
 * Installs the crash-handler content provider by hand and crashes a new thread. It then checks
 * that the handler killed the process and started ErrorActivity, which is built and must show the
 * crash message. A SecurityManager blocks System.exit only while the crash runs, so the JVM lives
 * on. stop clears the default handler the provider set, so later tests do not inherit it.
 */
package com.nordemex.elnezo.provider

import android.content.ContentProvider
import android.os.Process
import android.widget.TextView
import com.nordemex.elnezo.AppHarness
import com.nordemex.elnezo.ui.error.ErrorActivity
import mobile.app.sunrise.cloudpbx.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowProcess
import java.security.Permission

/** The running app crashes on a thread of its own: the handler the manifest's provider installs opens the crash screen and ends the process. */
@RunWith(RobolectricTestRunner::class)
class CrashScreenTest {
    private val harness = AppHarness()

    @After fun stop() {
        Thread.setDefaultUncaughtExceptionHandler(null)
        harness.shutdown()
    }

    /** The handler ends the process (System.exit) after killProcess; the test JVM must live on. */
    private class NoExit : SecurityManager() {
        /**
         * Every other permission is allowed, so only exit is blocked.
         */
        override fun checkPermission(perm: Permission) {}
        /**
         * The exception ends only the crashing thread, not the JVM.
         */
        override fun checkExit(status: Int) = throw SecurityException("exit $status")
    }

    @Test
    fun anUncaughtExceptionOpensTheCrashScreen() {
        // Android installs the providers the manifest declares as the process starts; Robolectric leaves that to the test.
        val info = harness.app.packageManager.resolveContentProvider("mobile.app.sunrise.cloudpbx.crashhandler", 0)!!
        // setupContentProvider creates the provider and runs its onCreate, which is where the
        // handler gets installed.
        Robolectric.setupContentProvider(Class.forName(info.name).asSubclass(ContentProvider::class.java))

        val crashing = Thread { throw IllegalStateException("boom") }
        // The manager is set just before the crash and removed in finally, so it never outlasts
        // the crash, even when the join fails.
        System.setSecurityManager(NoExit())
        try {
            crashing.start()
            // join returns once the handler has run on the crashing thread.
            crashing.join()
        } finally {
            System.setSecurityManager(null)
        }

        // ShadowProcess records the killProcess call instead of killing anything.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
        val intent = shadowOf(harness.app).nextStartedActivity
        assertEquals(ErrorActivity::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(ErrorActivity::class.java, intent).setup().get()
        // The crash screen's content root is expected to be a single TextView.
        val text = screen.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as TextView
        assertEquals(screen.getString(R.string.error_crash_message), text.text.toString())
    }
}
