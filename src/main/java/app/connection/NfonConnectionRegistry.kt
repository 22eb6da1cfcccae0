/*
 * Keeps connections in insertion order plus a map of per-call actions, matching lookups by callId.
 * Add and remove return the resulting count. Duplicates are not checked, and remove drops only the
 * first match.
 */
package app.connection

import com.nordemex.elnezo.shared.CallAction

class NfonConnectionRegistry {
	var connections = ArrayList<NfonConnection>()
	var callActions = mutableMapOf<String, CallAction>()

	fun addConnection(connection: NfonConnection): Int {
		connections.add(connection)
		return connections.size
	}

	fun findConnection(id: String): NfonConnection? {
		connections.forEach { connection ->
			if (id == connection.callId) {
				return connection
			}
		}
		return null
	}

	fun removeConnection(id: String): Int {
		connections.find { id == it.callId }?.also {
			connections.remove(it)
		}
		return connections.size
	}
}
