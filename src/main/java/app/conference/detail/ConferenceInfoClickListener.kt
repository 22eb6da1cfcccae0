package app.conference.detail

import android.view.View
import com.nordemex.elnezo.ui.main.home.conferences.ConferencesItem

class ConferenceInfoClickListener(
  private val adapter: ConferencesAdapter, private val item: ConferencesItem
) : View.OnClickListener {
  /**
   * Passes the conference with a null second value to the shared selection callback, which the
   * list answers by opening the conference details.
   */
  override fun onClick(p0: View?) {
    adapter.onClickListener.onValueSelected(item.audioConference, null)
  }
}
