package app.factories.history.voicemail

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.tooltip.blf.BlfStatusView
import com.google.android.material.card.MaterialCardView
import com.nordemex.elnezo.ui.main.history.voicemail.VoicemailItem
import mobile.app.sunrise.cloudpbx.R

/**
 * Custom view holder to store properties for a given [VoicemailItem]
 * @param context the context of the injected application
 * @param inflater the layout inflater of the injected application
 * @param parent the parent view where the view holder items will be set
 */
class VoicemailViewHolder internal constructor(
    val context: Context,
    inflater: LayoutInflater,
    parent: ViewGroup,
) :
    RecyclerView.ViewHolder(inflater.inflate(R.layout.item_voicemail, parent, false)) {

    /** Handler for BLF Status **/
    val blfStatusView = BlfStatusView()

    /**
     * Views are looked up once per holder and may be null if the layout lacks them.
     */
    var nameText: TextView? = itemView.findViewById(R.id.voicemail_name)
    var additionText: TextView? = itemView.findViewById(R.id.voicemail_addition)
    var blfIcon: ImageView? = itemView.findViewById(R.id.voicemail_blf_icon)

    var playButton: ImageView? = itemView.findViewById(R.id.voicemail_element_btn_play)
    var deleteButton: ImageView? = itemView.findViewById(R.id.voicemail_element_btn_delete)
    var forwardButton: ImageView? = itemView.findViewById(R.id.voicemail_element_btn_forward)

    var seekBar: SeekBar? = itemView.findViewById(R.id.voicemail_element_sb)

    var currentTimeText: TextView? = itemView.findViewById(R.id.voicemail_element_tv_current_time)
    var totalTimeText: TextView? = itemView.findViewById(R.id.voicemail_element_tv_total_time)
    var callButton: ImageView? = itemView.findViewById(R.id.voicemail_element_btn_call)
    var progressBar: ProgressBar? = itemView.findViewById(R.id.voicemail_element_progress)

    var cardContainer: MaterialCardView? = itemView.findViewById(R.id.item_voicemail_card_container)
    var nameContainer: ConstraintLayout? = itemView.findViewById(R.id.voicemail_container_name)
    var voicemailContainer: ConstraintLayout? = itemView.findViewById(R.id.voicemail_container_voicemail)

    var elementIcon: ImageView? = itemView.findViewById(R.id.item_element_icon)

    /**
     * Shown instead of elementIcon while the adapter is in selection mode.
     */
    var checkBox: AppCompatCheckBox? = itemView.findViewById(R.id.voicemail_item_element_cb)

    /**
     * Function to perform UI update for [VoicemailItem]
     * Updates typeface of the name
     * Font is changed depending on whether the voicemail is new
     * @param voicemailItem [VoicemailItem] to process
     */
    fun updateNameTypeface(voicemailItem: VoicemailItem) {
        // New voicemails are drawn in the medium font, older ones in the regular font.
        if (voicemailItem.voicemail.newStatus) {
            nameText?.typeface = itemView.resources.getFont(R.font.brixsans_medium)
        } else {
            nameText?.typeface = itemView.resources.getFont(R.font.brixsans_regular)
        }
    }
}
