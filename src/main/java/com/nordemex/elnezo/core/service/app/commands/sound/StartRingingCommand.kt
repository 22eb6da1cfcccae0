/*
 * Stateless command; dispose obtains SoundMaker with the application object and calls
 * startRinging, which StopRingingCommand's stopSound call later ends.
 */
package com.nordemex.elnezo.core.service.app.commands.sound

import com.nordemex.elnezo.application.ElnezoApplication
import com.nordemex.elnezo.core.service.app.commands.AppCommand
import com.nordemex.elnezo.shared.SoundMaker

/**
 * Rings for an incoming call with the user's ringtone.
 */
class StartRingingCommand : AppCommand() {

    override fun dispose() {
        SoundMaker.getInstance(ElnezoApplication.instance).startRinging()
    }
}
