/*
 * Shows a list of SipResponse sessions in a RecyclerView. Each row gets the device name, a
 * numbered icon description and an activity date, and a tap reports that row's session to the
 * callback through ItemClickListener.
 */
package app.onboarding.sessionselection

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.phonebook.AppUtils
import com.nordemex.elnezo.ui.start.onboarding.shared.SipResponse
import mobile.app.sunrise.cloudpbx.R

internal class SessionSelectionAdapter(
    private val sessions: List<SipResponse>,
    private val context: Context,
    private val callback: (SipResponse) -> Unit
) :
    RecyclerView.Adapter<SessionViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SessionViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return SessionViewHolder(context, inflater, parent)
    }

    override fun onBindViewHolder(holder: SessionViewHolder, position: Int) {
        val thisSession = sessions[position]

        holder.deviceName?.text = thisSession.deviceName

        // The icon description ends with the 1-based row number, so position 0 gets its label plus
        // " 1".
        holder.icon?.contentDescription =
                holder.context.getString(R.string.content_description_session_selection_smartphone_icon) + " " + (position + 1)

        // lastActivity is made a Long and multiplied by 1000 before formatting, so a value of 60
        // reaches formatTimestamp as 60000.
        var date = AppUtils.formatTimestamp(thisSession.lastActivity.toLong() * 1000, false)
        // With a non-empty gsmNumber, the date text is replaced by a formatted string built from
        // that number and the date.
        if (thisSession.gsmNumber.isNotEmpty()) {
            date = holder.context.getString(
                R.string.session_selection_additional_text,
                thisSession.gsmNumber,
                date
            )
        }

        holder.date?.text = date

        holder.itemView.setOnClickListener(ItemClickListener(callback, thisSession))
    }

    override fun getItemCount(): Int {
        return sessions.size
    }
}
