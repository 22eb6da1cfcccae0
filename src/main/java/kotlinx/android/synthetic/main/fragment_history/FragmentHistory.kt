/*
 * Fragment extension properties for the history pager and its tab strip; each read repeats
 * findViewById and throws through requireView() when the fragment has no view.
 */
package kotlinx.android.synthetic.main.fragment_history

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import mobile.app.sunrise.cloudpbx.R

// The views of layout fragment_history, looked up in the fragment's view as the Kotlin Android
// Extensions did.

val Fragment.history_viewpager: ViewPager
    get() = requireView().findViewById(R.id.history_viewpager)

val Fragment.history_tabs: TabLayout
    get() = requireView().findViewById(R.id.history_tabs)
