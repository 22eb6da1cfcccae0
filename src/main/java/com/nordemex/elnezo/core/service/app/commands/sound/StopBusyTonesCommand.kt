/*
 * Fieldless command; dispose calls stopBusyTones on the SoundMaker obtained with the application
 * object, ending what StartBusyCommand or StartCongestionCommand began.
 */
package com.nordemex.elnezo.core.service.app.commands.sound

import com.nordemex.elnezo.application.ElnezoApplication
import com.nordemex.elnezo.core.service.app.commands.AppCommand
import com.nordemex.elnezo.shared.SoundMaker

/**
 * Stops the busy or congestion tone.
 */
class StopBusyTonesCommand : AppCommand() {

    override fun dispose() {
        SoundMaker.getInstance(ElnezoApplication.instance).stopBusyTones()
    }
}
