/*
 * On click, passes a new RingtoneFragment to the PersonalFragment's
 * openLifecycleComponentListener.hideFragment; every click builds a fresh instance.
 */
package app.settings.inbound

import android.view.View

import com.nordemex.elnezo.ui.main.settings.personal.PersonalFragment
import com.nordemex.elnezo.ui.main.settings.personal.ringtone.RingtoneFragment

class RingtoneClickListener(private val fragment: PersonalFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        fragment.openLifecycleComponentListener.hideFragment(RingtoneFragment())
    }
}
