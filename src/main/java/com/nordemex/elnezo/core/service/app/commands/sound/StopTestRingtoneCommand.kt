/*
 * Fieldless command; dispose calls stopTestRingtone on the SoundMaker obtained with the
 * application object, ending what TestRingtoneCommand started.
 */
package com.nordemex.elnezo.core.service.app.commands.sound

import com.nordemex.elnezo.application.ElnezoApplication
import com.nordemex.elnezo.core.service.app.commands.AppCommand
import com.nordemex.elnezo.shared.SoundMaker

/**
 * Stops the ringtone preview.
 */
class StopTestRingtoneCommand : AppCommand() {

    override fun dispose() {
        SoundMaker.getInstance(ElnezoApplication.instance).stopTestRingtone()
    }
}
