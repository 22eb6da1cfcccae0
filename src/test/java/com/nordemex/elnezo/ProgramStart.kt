/*
 * Boots the app the way the launcher would. The backend server is started and its address is given
 * to ServerAddress before the first activity is built. The launcher activity is resolved from the
 * manifest through the package manager rather than named in code, and its window is rendered into
 * a PNG; native graphics mode makes the bitmap hold real drawing. The backend is shut down before
 * the summary line is printed.
 */
package com.nordemex.elnezo

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.fragment.app.FragmentActivity
import app.di.network.ServerAddress
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import stubs.backend.PbxBackend
import java.io.File

/**
 * The start command (README): starts the PBX stand-in and points the app at it, starts the app under Robolectric as
 * the manifest names it (its application, then its launcher activity), draws the screen it shows into
 * target/screens/<activity>.png and prints the screen's name.
 * Run with `mvn -B -o test -Dtest=ProgramStart -Dsurefire.failIfNoSpecifiedTests=false`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProgramStart {
    @Test
    fun start() {
        val backend = PbxBackend()
        ServerAddress.use(backend.start())
        println("PBX stand-in at ${ServerAddress.backend}")
        val app = RuntimeEnvironment.getApplication()
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // first() throws when no activity in the package answers the launcher intent.
        val info = app.packageManager.queryIntentActivities(launcher, 0).first().activityInfo
        val activityClass = Class.forName(info.name).asSubclass(Activity::class.java)
        // setup runs create, start and resume, and use destroys the activity when the block ends.
        // The class name is set on the intent so that it names the same component the activity is
        // built from.
        Robolectric.buildActivity(activityClass, launcher.setClassName(app, info.name)).setup().use { controller ->
            ShadowLooper.idleMainLooper()
            val activity = controller.get()
            val view = activity.window.decorView
            // coerceAtLeast(1) keeps createBitmap from throwing when the window has not been laid
            // out and measures 0 by 0.
            val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            val file = File("target/screens/${activityClass.simpleName}.png").apply { parentFile!!.mkdirs() }
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            // Only fragments that are currently visible are named; an activity that is not a
            // FragmentActivity gives an empty string.
            val fragments = (activity as? FragmentActivity)?.supportFragmentManager?.fragments.orEmpty()
                .filter { it.isVisible }.joinToString { it.javaClass.simpleName }
            backend.shutdown()
            println("SCREEN ${app.javaClass.simpleName} > ${activityClass.simpleName}${if (fragments.isEmpty()) "" else " > $fragments"} (${view.width}x${view.height}) -> ${file.path}")
        }
    }
}
