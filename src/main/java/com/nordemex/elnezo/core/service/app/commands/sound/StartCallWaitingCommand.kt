/*
 * Stateless command: dispose fetches SoundMaker through getInstance with the application object
 * rather than a caller's context, then calls startCallWaiting.
 */
package com.nordemex.elnezo.core.service.app.commands.sound

import com.nordemex.elnezo.application.ElnezoApplication
import com.nordemex.elnezo.core.service.app.commands.AppCommand
import com.nordemex.elnezo.shared.SoundMaker

/**
 * Plays the call-waiting tone for a second incoming call.
 */
class StartCallWaitingCommand : AppCommand() {

    override fun dispose() {
        SoundMaker.getInstance(ElnezoApplication.instance).startCallWaiting()
    }
}
