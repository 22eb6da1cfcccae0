/*
 * Fragment extension properties that find the conference detail screen's type label and icon and
 * its members label and icon. Each access runs findViewById again with nothing cached, and
 * requireView() throws IllegalStateException when the fragment has no view, before onCreateView or
 * after onDestroyView.
 */
package kotlinx.android.synthetic.main.fragment_conference_detail

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import mobile.app.sunrise.cloudpbx.R

/**
 * The views of fragment_conference_detail that ConferenceDetailFragment reads by their ids (as the
 * Kotlin Android Extensions plugin gave them), looked up in the fragment's view.
 */
val Fragment.conference_detail_lbl_type: TextView
    get() = requireView().findViewById(R.id.conference_detail_lbl_type)

val Fragment.conference_detail_img_type: ImageView
    get() = requireView().findViewById(R.id.conference_detail_img_type)

val Fragment.conference_detail_lbl_members: TextView
    get() = requireView().findViewById(R.id.conference_detail_lbl_members)

val Fragment.conference_detail_img_member: ImageView
    get() = requireView().findViewById(R.id.conference_detail_img_member)
