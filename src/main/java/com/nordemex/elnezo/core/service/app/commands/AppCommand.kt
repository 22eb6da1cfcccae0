/*
 * Base type for commands sent as Serializable intent extras and run on arrival.
 */
package com.nordemex.elnezo.core.service.app.commands

import java.io.Serializable

/**
 * A command that travels in the "commandAction" extra to AppService or AppCommandReceiver;
 * dispose() carries it out there.
 */
abstract class AppCommand : Serializable {

    abstract fun dispose()
}
