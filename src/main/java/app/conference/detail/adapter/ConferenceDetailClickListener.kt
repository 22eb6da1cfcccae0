/*
 * Passes every click to the detail fragment's observeConferenceDetails, whichever view was
 * clicked.
 */
package app.conference.detail.adapter

import android.view.View
import com.nordemex.elnezo.ui.main.home.conferences.detail.ConferenceDetailFragment

class ConferenceDetailClickListener(private val fragment: ConferenceDetailFragment) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.observeConferenceDetails()
    }
}
