/*
 * Fragment extension properties for the destination search page's loading overlay, its
 * empty-result layout, and the local-contacts permission block with its text and button. Nothing
 * is cached, so each read repeats the lookup. They work only while the fragment has a view,
 * because requireView() throws outside that span, and each declared type must match the layout's
 * view class.
 */
package kotlinx.android.synthetic.main.fragment_destination_search_view_pager

import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import mobile.app.sunrise.cloudpbx.R

/*
 * The view accessors of the destination search page (written by hand, as the removed Kotlin
 * synthetic plugin made them): each looks its view up in the fragment's view.
 */

val Fragment.search_result_loading: FrameLayout
    get() = requireView().findViewById(R.id.search_result_loading)

val Fragment.fragment_search_no_result: ConstraintLayout
    get() = requireView().findViewById(R.id.fragment_search_no_result)

val Fragment.no_permission_local_contact_cl: ConstraintLayout
    get() = requireView().findViewById(R.id.no_permission_local_contact_cl)

val Fragment.no_permission_text: TextView
    get() = requireView().findViewById(R.id.no_permission_text)

val Fragment.no_permission_button: TextView
    get() = requireView().findViewById(R.id.no_permission_button)
