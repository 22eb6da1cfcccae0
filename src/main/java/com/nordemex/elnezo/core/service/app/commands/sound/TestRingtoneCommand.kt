/*
 * Stateless command; dispose obtains SoundMaker with the application object and calls
 * testRingtone, which StopTestRingtoneCommand can cut short.
 */
package com.nordemex.elnezo.core.service.app.commands.sound

import com.nordemex.elnezo.application.ElnezoApplication
import com.nordemex.elnezo.core.service.app.commands.AppCommand
import com.nordemex.elnezo.shared.SoundMaker

/**
 * Plays the chosen ringtone once as a preview.
 */
class TestRingtoneCommand : AppCommand() {

    override fun dispose() {
        SoundMaker.getInstance(ElnezoApplication.instance).testRingtone()
    }
}
