/*
 * Carries no fields, so serializing it sends only the class; dispose obtains SoundMaker with the
 * application object and calls startBusyTone.
 */
package com.nordemex.elnezo.core.service.app.commands.sound

import com.nordemex.elnezo.application.ElnezoApplication
import com.nordemex.elnezo.core.service.app.commands.AppCommand
import com.nordemex.elnezo.shared.SoundMaker

/**
 * Plays the busy tone of a call the other side refused.
 */
class StartBusyCommand : AppCommand() {

    override fun dispose() {
        SoundMaker.getInstance(ElnezoApplication.instance).startBusyTone()
    }
}
