/*
 * Extension properties let a fragment reach the search result screen's views by id in its own view
 * on every access. These are the no-result panel and the no-permission panel with its text and
 * button.
 */
package kotlinx.android.synthetic.main.fragment_search_result

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import mobile.app.sunrise.cloudpbx.R

/** Views of layout fragment_search_result, looked up in the fragment's view. */
val Fragment.fragment_search_no_result: ConstraintLayout
    get() = requireView().findViewById(R.id.fragment_search_no_result)

val Fragment.no_permission_local_contact_cl: ConstraintLayout
    get() = requireView().findViewById(R.id.no_permission_local_contact_cl)

val Fragment.no_permission_text: TextView
    get() = requireView().findViewById(R.id.no_permission_text)

/**
 * The button is typed only as View, so callers get just the plain View API from it.
 */
val Fragment.no_permission_button: View
    get() = requireView().findViewById(R.id.no_permission_button)
