/*
 * Keeps isOnline current while the activity is resumed. The value is reread from AppUtils on each
 * resume, then updated by a NetworkReceiver registered until pause. While the activity is paused
 * no broadcasts arrive, so the value stays as it was until the next resume.
 */
package app.network

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import dagger.android.AndroidInjection
import dagger.android.HasAndroidInjector
import app.phonebook.AppUtils

/**
 * An activity that knows whether the device is online; its fragments read isOnline.
 */
abstract class NetworkActivity : AppCompatActivity() {

    /**
     * Starts as true, before the first resume has read the real state.
     */
    var isOnline: Boolean = true
        private set

    private val networkReceiver = NetworkReceiver { online -> isOnline = online }

    /**
     * The @Inject fields are set from the application's injector before the activity is created;
     * under a host application without one (the unit tests' plain Application) they are set by hand.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate, so the fields are set before the superclass's
        // creation code runs.
        if (application is HasAndroidInjector) AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        isOnline = AppUtils.isNetworkAvailable(this)
        // Registered after the fresh read, so later broadcasts overwrite it. Pairing with the
        // unregister in onPause keeps one registration at a time.
        networkReceiver.register(this)
    }

    override fun onPause() {
        super.onPause()
        unregisterReceiver(networkReceiver)
    }
}
