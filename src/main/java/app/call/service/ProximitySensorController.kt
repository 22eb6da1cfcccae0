/*
 * Keeps the screen off while something is close to the proximity sensor by holding a
 * PROXIMITY_SCREEN_OFF wake lock, and frees it when the object moves away. attach must run first
 * because it sets the lateinit sensorManager. After that, register and unregister start and stop
 * the readings.
 */
package app.call.service

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.PowerManager
import androidx.fragment.app.FragmentActivity

class ProximitySensorController : SensorEventListener {

    private var proximitySensor: Sensor? = null
    private lateinit var sensorManager: SensorManager

    private var powerManager: PowerManager? = null
    private var wakeLock: PowerManager.WakeLock? = null

    fun attach(activity: FragmentActivity) {
        sensorManager = activity.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY)
        powerManager = activity.getSystemService(Context.POWER_SERVICE) as PowerManager
    }

    fun register() {
        // Does nothing when getDefaultSensor found no proximity sensor, so the screen is never
        // switched off.
        proximitySensor?.let {
            sensorManager.registerListener(this, it, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    fun unregister() {
        sensorManager.unregisterListener(this)
        // Releasing here keeps the screen from staying off once readings stop.
        wakeLock?.release()
        wakeLock = null
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    override fun onSensorChanged(event: SensorEvent) {
        // Only a reading of exactly 0 counts as near; any other distance, such as 5f, counts as
        // far.
        if (event.values[0] == 0f) {
            // Near
            wakeLock?.release()
            wakeLock = powerManager?.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "$this")
            wakeLock?.acquire()
        } else {
            // Far
            wakeLock?.release()
            wakeLock = null
        }
    }

}
