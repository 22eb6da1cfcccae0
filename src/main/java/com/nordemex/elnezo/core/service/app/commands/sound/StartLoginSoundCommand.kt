/*
 * Serializable with no fields; dispose looks up SoundMaker via getInstance on the application
 * object and calls startLoginSound on it.
 */
package com.nordemex.elnezo.core.service.app.commands.sound

import com.nordemex.elnezo.application.ElnezoApplication
import com.nordemex.elnezo.core.service.app.commands.AppCommand
import com.nordemex.elnezo.shared.SoundMaker

/**
 * Confirms a finished login with a short tone.
 */
class StartLoginSoundCommand : AppCommand() {

    override fun dispose() {
        SoundMaker.getInstance(ElnezoApplication.instance).startLoginSound()
    }
}
