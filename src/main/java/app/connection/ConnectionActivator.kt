/*
 * Runnable that activates a connection, grants hold and mute capabilities, then adds it to the
 * service's helper so lookups by call id can find it.
 */
package app.connection

import android.os.Build
import android.telecom.Connection
import androidx.annotation.RequiresApi
import com.nordemex.elnezo.core.service.connection.NfonConnectionService

@RequiresApi(Build.VERSION_CODES.O)
class ConnectionActivator(
	private val service : NfonConnectionService,
	private val connection: NfonConnection
) : Runnable {
	override fun run() {
		connection.setActive()
		connection.connectionCapabilities = Connection.CAPABILITY_HOLD or Connection.CAPABILITY_MUTE
		service.nfonConnectionHelper.addConnection(connection)
	}
}
