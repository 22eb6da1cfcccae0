/*
 * Forwards a tap on a conference card to the adapter's onCardClicked, passing the bound view
 * holder and its conference item.
 */
package app.conference.detail

import android.view.View
import com.nordemex.elnezo.ui.main.home.conferences.ConferencesItem

class ConferenceCardClickListener(
  private val adapter: ConferencesAdapter,
  private val holder: ConferenceItemViewHolder, private val item: ConferencesItem
) : View.OnClickListener {
  override fun onClick(p0: View?) {
    adapter.onCardClicked(holder, item)
  }
}
