/*
 * Binds call records into list rows, each showing a name, a time with an optional duration, a
 * direction icon, and a checkbox while selecting. Selection state lives in selectionMode and
 * selectedItems. A long press on a closed card turns selection on and rebinds every row. Each
 * checkbox change updates the set and reports to the VoicemailCardListener. clearSelection turns
 * selection off by resetting the held view holders directly. Opening and closing of cards is left
 * to CardExpansionAdapter, through the container, detail-view and item lookups overridden below.
 */
package app.factories.history.callrecord

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.factories.shared.CardExpansionAdapter
import app.factories.shared.CardItemOpenedListener
import app.history.callbacks.VoicemailCardListener
import app.phonebook.AppUtils
import com.nordemex.elnezo.core.datamodel.CardState
import com.nordemex.elnezo.core.datamodel.callrecord.CallStatus
import com.nordemex.elnezo.core.datamodel.callrecord.DirectionType
import com.nordemex.elnezo.ui.main.history.callrecord.CallRecordClickAction
import com.nordemex.elnezo.ui.main.history.callrecord.CallRecordItem
import com.nordemex.elnezo.ui.main.shared.ExpandableCardItem
import com.nordemex.elnezo.ui.main.shared.setOnClick
import mobile.app.sunrise.cloudpbx.R

/**
 * Class to adapt [CallRecordItem] values to the call records list. A tap opens the card with its
 * call and delete actions, the action icon opens the details, a long press on a closed card starts
 * the selection.
 * @param list [List] of [CallRecordItem]
 * @param context the context of the injected application
 * @param callClickListener [CallClickListener] for the call, delete and detail actions
 */
class CallRecordsAdapter internal constructor(
    private val list: List<CallRecordItem>,
    val context: Context,
    val callClickListener: CallClickListener,
    val historyItemLongClickListener: VoicemailCardListener,
    cardItemOpenedListener: CardItemOpenedListener
) : CardExpansionAdapter<CallRecordViewHolder>(cardItemOpenedListener) {

    /**
     * Callbacks from the call records list to its host screen.
     */
    interface CallClickListener {
        fun onCall(name: String?, number: String)
        fun onDelete(item: CallRecordItem)
        fun onDetails(item: CallRecordItem)
    }

    /**
     * Read on every bind to choose between checkbox and icon; set by a long press and by
     * clearSelection.
     */
    var selectionMode = false

    private var boundHolders = ArrayList<CallRecordViewHolder>()

    /**
     * Items ticked in the current selection, emptied both when selection starts and when it ends.
     */
    private val selectedItems = HashSet<CallRecordItem>()

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CallRecordViewHolder {
        return CallRecordViewHolder(context, LayoutInflater.from(parent.context), parent)
    }

    override fun onBindViewHolder(holder: CallRecordViewHolder, position: Int) {
        val item = list[position]
        val callRecord = item.callRecord

        // With a referred call the refer party is the one shown, as the call action dials it.
        holder.title.text = if (AppUtils.isReferredCallToStar79(callRecord.refer, callRecord.remote) && !callRecord.refer.isNullOrEmpty()) {
            AppUtils.getReferName(callRecord)
        } else {
            AppUtils.getRemoteName(callRecord)
        }
        // For a duration of "95" the subtitle is the timestamp, a middle dot, then 95 seconds as a
        // clock. A null, non-numeric or "0" duration leaves only the timestamp.
        var subtitle = AppUtils.formatTimestampString(callRecord.timestamp, true)
        val seconds = callRecord.duration?.toIntOrNull() ?: 0
        if (seconds > 0) {
            subtitle = "$subtitle \u00b7 ${AppUtils.formatSecondsAsClock(seconds)}"
        }
        holder.subtitle.text = subtitle

        // Missed incoming calls are drawn in the missed colour; the others in the plain icon colour.
        val missed = callRecord.direction == DirectionType.IN && callRecord.status == CallStatus.MISSED
        // Missed is tested first because a missed call is also incoming.
        val iconRes = when {
            missed -> R.drawable.ic_icon_call_missed_solid_black
            callRecord.direction == DirectionType.IN -> R.drawable.ic_icon_call_incoming_solid_black
            else -> R.drawable.ic_icon_call_outgoing_solid_black
        }
        holder.icon.setImageResource(iconRes)
        holder.icon.imageTintList = ColorStateList.valueOf(
            ContextCompat.getColor(context, if (missed) R.color.callHistoryMissedItemColor else R.color.nonClickableIconColor)
        )
        holder.icon.contentDescription = context.getString(
            when {
                missed -> R.string.content_description_call_records_missed_call
                callRecord.direction == DirectionType.IN -> R.string.content_description_call_records_incoming_call
                else -> R.string.content_description_call_records_outgoing_call
            }
        )

        holder.displayNameResolver.setBlfState(callRecord.blfStatus, context, holder.blfIcon)

        // The old listener is removed first, so setting isChecked on a recycled holder does not
        // report a change for the item it showed before.
        holder.checkBox.setOnCheckedChangeListener(null)
        if (selectionMode) {
            holder.checkBox.isChecked = selectedItems.contains(item)
            holder.checkBox.visibility = View.VISIBLE
            holder.icon.visibility = View.GONE
        } else {
            holder.checkBox.isChecked = false
            holder.checkBox.visibility = View.GONE
            holder.icon.visibility = View.VISIBLE
        }
        // adapterPosition is the holder's current position, so it stays right after other rows
        // move.
        holder.checkBox.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) selectedItems.add(item) else selectedItems.remove(item)
            historyItemLongClickListener.onItemSelectionChanged(isChecked, item, holder.adapterPosition)
        }
        // Holders are kept so clearSelection can reset them without a rebind; each is added once
        // and none is ever removed.
        if (!boundHolders.contains(holder)) boundHolders.add(holder)

        holder.cardContainer.setOnClickListener { onCardClicked(holder, item) }
        holder.cardContainer.setOnLongClickListener {
            // A long press on a closed card starts the selection; on an open card it does nothing.
            if (item.state == CardState.CLOSED && !selectionMode) {
                selectionMode = true
                // The set is emptied before rows rebind, so ticks from an earlier selection do not
                // reappear.
                selectedItems.clear()
                historyItemLongClickListener.onSelectionReset()
                // Every row is rebound so that all visible rows switch to checkboxes, not just the
                // one pressed.
                notifyDataSetChanged()
            }
            true
        }
        holder.actionIcon.setOnClickListener { callClickListener.onDetails(item) }
        holder.voiceCallContainer.setOnClick(CallRecordClickAction(this, item))
        holder.deleteContainer.setOnClickListener { callClickListener.onDelete(item) }

        bindCard(holder, item, position)
    }

    override fun getCardContainer(holder: CallRecordViewHolder): ViewGroup = holder.cardContainer

    override fun getCardDetailView(holder: CallRecordViewHolder): View = holder.expandableCardContainer

    /**
     * Returns a copy, so changes made by the base adapter leave list untouched.
     */
    override fun getCardItems(): ArrayList<ExpandableCardItem> = ArrayList(list)

    /**
     * Returns the last matching index, or -1 when the item is not in list.
     */
    override fun getCardPosition(expandableCardItem: ExpandableCardItem): Int = list.lastIndexOf(expandableCardItem)

    /**
     * Removes selection
     */
    fun clearSelection() {
        // No rebind is requested here; only the holders reset below change on screen.
        selectionMode = false
        selectedItems.clear()
        historyItemLongClickListener.onSelectionCleared()

        // The listener is removed first so unticking here does not report each item to
        // historyItemLongClickListener again.
        boundHolders.forEach { viewHolder ->
            viewHolder.checkBox.setOnCheckedChangeListener(null)
            viewHolder.checkBox.isChecked = false
            viewHolder.checkBox.visibility = View.GONE
            viewHolder.icon.visibility = View.VISIBLE
        }
    }
}
