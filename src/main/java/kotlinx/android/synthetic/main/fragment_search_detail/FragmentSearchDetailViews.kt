package kotlinx.android.synthetic.main.fragment_search_detail

import android.widget.ImageView
import androidx.fragment.app.Fragment
import mobile.app.sunrise.cloudpbx.R

/** Views of layout fragment_search_detail, looked up in the fragment's view. */
val Fragment.item_element_blf_icon: ImageView
    get() = requireView().findViewById(R.id.item_element_blf_icon)
