/*
 * Binds a list of conferences to expandable cards and routes each row's tap, long press, info,
 * call and delete actions through listener objects that call back into this adapter.
 * CardExpansionAdapter handles card expansion and reads the cards through getCardContainer,
 * getCardDetailView, getCardItems and getCardPosition. refreshMemberCounts checks the stored
 * participant counts against ConferenceRegistry and redraws only the rows whose count changed.
 * Items in the conferences list are changed in place.
 */
package app.conference.detail

import com.nordemex.elnezo.ui.main.home.conferences.ConferenceCallClickListener
import com.nordemex.elnezo.ui.main.home.conferences.ConferenceRemoveClickListener

import com.nordemex.elnezo.ui.main.shared.setOnClick

import android.content.Context
import android.support.v4.media.session.MediaSessionCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.conference.stream.ConferenceRegistry
import app.conference.subscribe.SubscribeConferenceListener
import app.factories.shared.CardExpansionAdapter
import app.factories.shared.CardItemOpenedListener
import app.factories.shared.TextPairCallback
import app.phonebook.AppUtils
import app.ui.messages.MessageDisplay
import com.nordemex.elnezo.ui.main.home.conferences.ConferencesItem
import com.nordemex.elnezo.ui.main.shared.ExpandableCardItem
import mobile.app.sunrise.cloudpbx.R

class ConferencesAdapter(
  val conferences: List<ConferencesItem>, val context: Context,
  val onClickListener: TextPairCallback, val conferenceUpdateListener: SubscribeConferenceListener,
  cardItemOpenedListener: CardItemOpenedListener
) : CardExpansionAdapter<RecyclerView.ViewHolder>(cardItemOpenedListener) {
  /**
   * Built once for each adapter from its context and handed to ConferenceLongClickListener for
   * copying numbers.
   */
  val memberStatusHelper = MessageDisplay(context)

  override fun getItemCount(): Int {
    return conferences.size
  }

  /**
   * Only ConferenceItemViewHolder rows are bound; other holder types are left untouched. Listeners
   * are set again on every bind, so a recycled row acts on the conference now at its position.
   */
  override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
    if (viewHolder is ConferenceItemViewHolder) {
      val conference = conferences[position]

      viewHolder.title?.isSingleLine = true
      viewHolder.title?.text = conference.audioConference.displayName
      viewHolder.subtitle?.isSingleLine = true

      // memberCount is a nullable string, and null counts as zero: null gives 0 and "3" gives 3. A
      // non-numeric string throws NumberFormatException.
      val memberCount = (conference.audioConference.memberCount ?: "0").toInt()

      // For example, 0 shows the no-participants text, 1 shows "1 " plus the singular text, and 3
      // shows "3 " plus the plural text.
      viewHolder.subtitle?.text = when (memberCount) {
        0 -> viewHolder.context.getString(R.string.conference_item_no_participants)
        1 -> memberCount.toString() + " " + viewHolder.context.getString(R.string.conference_item_one_participant)
        else -> memberCount.toString() + " " + viewHolder.context.getString(R.string.conference_item_participant)
      }

      // The status icon is grey with the unavailable description when the conference is empty, and
      // green with the available description otherwise. Both the content description and the
      // accessibility title are set so screen readers report the same state as the colour.
      if (memberCount == 0) {
        viewHolder.blfIcon?.setColorFilter(
          viewHolder.context.resources.getColor(
            R.color.colorGrey,
            null
          )
        )
        viewHolder.blfIcon?.contentDescription =
          viewHolder.context.getString(R.string.content_description_bfl_status_unavailable)
        AppUtils.setAccessibilityTitle(
          viewHolder.blfIcon,
          viewHolder.context.getString(R.string.content_description_bfl_status_unavailable)
        )
      } else {
        viewHolder.blfIcon?.setColorFilter(
          viewHolder.context.resources.getColor(
            R.color.colorGreen,
            null
          )
        )
        viewHolder.blfIcon?.contentDescription =
          viewHolder.context.getString(R.string.content_description_bfl_status_available)
        AppUtils.setAccessibilityTitle(
          viewHolder.blfIcon,
          viewHolder.context.getString(R.string.content_description_bfl_status_available)
        )
      }

      viewHolder.icon?.contentDescription =
        viewHolder.context.getString(R.string.content_description_conference_icon)
      viewHolder.actionIcon?.contentDescription = viewHolder.context.getString(
        R.string.content_description_conferences_info_icon,
        conference.audioConference.displayName
      )

      viewHolder.actionIcon?.setOnClickListener(ConferenceInfoClickListener(this, conference))

      viewHolder.container?.setOnClickListener(
        ConferenceCardClickListener(
          this,
          viewHolder, conference
        )
      )

      viewHolder.voiceCallContainer?.let {
        it.setOnClick(ConferenceCallClickListener(this, conference))
      }

      viewHolder.deleteContainer?.let {
        it.setOnClick(ConferenceRemoveClickListener(
            this,
            conference
          ))
      }

      viewHolder.itemView.setOnLongClickListener(ConferenceLongClickListener(this, conference))

      // Passes the row to the base class's card binding after all content and listeners are set.
      bindCard(viewHolder, conference, position)
    }
  }

  override fun onCreateViewHolder(
    parent: ViewGroup,
    viewType: Int
  ): RecyclerView.ViewHolder {
    return ConferenceItemViewHolder(context, LayoutInflater.from(parent.context), parent)
  }

  override fun getCardContainer(viewHolder: RecyclerView.ViewHolder): ViewGroup {
    // Throws if the holder is not a ConferenceItemViewHolder or its card container is null.
    // onCreateViewHolder only ever creates that type.
    return (viewHolder as ConferenceItemViewHolder).cardContainer!!
  }

  override fun getCardItems(): ArrayList<ExpandableCardItem> {
    // Returns a new copy, so changes to the returned list do not reach conferences.
    return ArrayList(conferences)
  }

  override fun getCardDetailView(viewHolder: RecyclerView.ViewHolder): View? {
    return (viewHolder as ConferenceItemViewHolder).expandableCardContainer
  }

  override fun getCardPosition(expandableCardItem: ExpandableCardItem): Int {
    // Matches by equality and takes the last match. Returns -1 when the item is no longer in the
    // list.
    return conferences.lastIndexOf(expandableCardItem)
  }

  /**
   * Example: a stored "2" with a registry size of 3 becomes "3" and that row is redrawn. A stored
   * "2" with no registry entry is reset to "0". A stored "0" with no entry leaves the row alone.
   */
  fun refreshMemberCounts() {
    for ((index, conferenceItem) in conferences.withIndex()) {
      // Set the participant count on "real-time" update, if participants at the conference has changed since the last update
      val participantCount = conferenceItem.audioConference.memberCount?.toInt() ?: 0
      val conference = ConferenceRegistry.findConferenceByName(
        conferenceItem
          .audioConference
          .getName()
      )

      when {
        conference == null && participantCount != 0 -> {
          // Conference is gone, so reset its participant count
          conferenceItem.audioConference.memberCount = 0.toString()
          notifyItemChanged(index)
        }
        conference != null -> {
          // Conference exists
          if (participantCount != conference.size) {
            // Participant count has changed since the last update
            conferenceItem.audioConference.memberCount = conference.size.toString()
            notifyItemChanged(index)
          }
        }
      }
    }
  }
}
