/*
 * Binds a list of call forwarding profiles into rows and treats the first entry as the default
 * profile. Each bind recomputes the holder's flags from the list size, the position and whether a
 * settings listener exists, then uses them for visibility, color and click handling. Row and radio
 * taps report the profile through the selection listener only when more than one profile exists.
 */
package app.callforward.profiles.dialog

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.contacts.local.LocalContactService
import app.factories.callforward.shared.ProfileListener
import app.factories.callforward.shared.ProfileSelectListener
import app.phonebook.AppUtils
import com.nordemex.elnezo.ui.main.shared.setOnClick
import com.nordemex.elnezo.core.datamodel.callforward.Profile
import mobile.app.sunrise.cloudpbx.R

class CallForwardingProfilesAdapter(
    private val profiles: ArrayList<Profile>,
    private val context: Context,
    val profileSelectedListener : ProfileListener,
    val profileSettingsClickedListener: ProfileSelectListener?,
    private val localContactService: LocalContactService
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    override fun getItemCount(): Int = profiles.size


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // The adapter's own context, not parent.context, is handed to the holder, while the
        // inflater comes from the parent.
        return CallForwardingProfileViewHolder(context, localContactService, layoutInflater, parent)
    }



    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as CallForwardingProfileViewHolder
        val profile = profiles[position]

        // Example: with three profiles, position 0 shows the radio button, the divider and, if a
        // settings listener was given, the settings icon; with a single profile the radio and
        // divider are hidden and taps do nothing.
        holder.isFirstItem = position == 0
        holder.multipleProfiles = profiles.size > 1
        holder.hasSettingsAction = profileSettingsClickedListener != null

        holder.radioButton.visibility = if (holder.multipleProfiles) View.VISIBLE else View.GONE
        holder.settingsIcon.visibility = if (holder.isFirstItem && holder.hasSettingsAction) View.VISIBLE else View.GONE
        holder.settingsIcon.contentDescription = holder.context.getString(R.string.content_description_callforwarding_profile_settings, profile.name)
        holder.divider.visibility = if (holder.multipleProfiles) View.VISIBLE else View.GONE

        // The first (default) profile has no color marker
        if (holder.isFirstItem) {
            holder.profileColor.backgroundTintList = ColorStateList.valueOf(Color.TRANSPARENT)
        } else {
            // Non-first profiles are tinted by the color resource AppUtils maps from their color
            // index; a null index leaves the current tint as it is.
            val index = profile.colorIndex?.toInt()
            if (index != null){
                val colorRes = AppUtils.getProfileColorRes(index)
                val colorInt = holder.context.resources.getColor(colorRes, null)
                holder.profileColor.backgroundTintList = ColorStateList.valueOf(colorInt)
            }
        }

        holder.title.text = profile.capitalizedName

        // AppUtils builds the description from the profile, using the holder's contact service and
        // context.
        holder.description.text = AppUtils.getDescription(profile, holder.localContactService, holder.context)

        holder.radioButton.isChecked = profile.active

        holder.radioButton.contentDescription = context.getString(R.string.content_description_callforwarding_profile_active, profile.name)
        // The radio button and the whole row report the same profile; the checked state shown
        // comes from profile.active, not from the tap.
        holder.radioButton.setOnClick {
            if (holder.multipleProfiles) profileSelectedListener.onProfileChanged(profile)
        }
        holder.profileRow.setOnClick {
            if (holder.multipleProfiles) profileSelectedListener.onProfileChanged(profile)
        }

        // Only the default profile's settings icon gets a click handler, matching the visibility
        // rule above.
        if (profileSettingsClickedListener != null && holder.isFirstItem) {
            holder.settingsIcon.setOnClick {
                profileSettingsClickedListener.onProfileSelected(profile)
            }
        }
    }
}
