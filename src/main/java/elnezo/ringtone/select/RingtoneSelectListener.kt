/*
 * Handles a check change in the ringtone radio group. It looks up the ringtone for the checked id
 * and makes it the session ringtone. It then saves that ringtone's title and uri to the fragment's
 * shared preferences and asks the fragment's player to play a test ring.
 */
package elnezo.ringtone.select

import android.widget.RadioGroup
import app.phonebook.AppUtils
import app.session.Session
import com.nordemex.elnezo.core.service.app.commands.sound.TestRingtoneCommand
import com.nordemex.elnezo.ui.main.settings.personal.ringtone.RingtoneFragment
import mobile.app.sunrise.cloudpbx.R

class RingtoneSelectListener(val fragment: RingtoneFragment) : RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        // Nothing is stored or played when the fragment has no context, so a check change is ignored.
        fragment.context ?: return
        // The checked view id is passed straight to fragment.ringtones as the lookup, so each
        // radio button id must match an entry there.
        val item = fragment.ringtones[checkedId]
        val preferences = fragment.sharedPreferences
        val context = fragment.requireContext()

        Session.ringTone = item

        AppUtils.apply {
            preferences.edit()
                .putString(context.getString(R.string.shared_prefs_ringtone_title), Session.ringTone.title)
                .putString(context.getString(R.string.shared_prefs_ringtone_uri), Session.ringTone.uri).apply()
        }

        // The safe call skips the test ring when the fragment has no player; the selection has
        // already been saved either way.
        fragment.ringtonePlayer?.emit(TestRingtoneCommand())
    }

}
