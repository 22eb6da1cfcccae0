/*
 * Stateless command; dispose gets SoundMaker from the application object and calls stopSound, the
 * counterpart sent after StartRingingCommand.
 */
package com.nordemex.elnezo.core.service.app.commands.sound

import com.nordemex.elnezo.application.ElnezoApplication
import com.nordemex.elnezo.core.service.app.commands.AppCommand
import com.nordemex.elnezo.shared.SoundMaker

/**
 * Stops the ringing, its vibration and the call tones.
 */
class StopRingingCommand : AppCommand() {

    override fun dispose() {
        SoundMaker.getInstance(ElnezoApplication.instance).stopSound()
    }
}
