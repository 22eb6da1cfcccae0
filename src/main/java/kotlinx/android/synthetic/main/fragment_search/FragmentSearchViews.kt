/*
 * Extension properties give a fragment typed access to the search screen's offline error, its
 * retry control and its pager, each found by id on every read.
 */
package kotlinx.android.synthetic.main.fragment_search

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import mobile.app.sunrise.cloudpbx.R

/** Views of layout fragment_search, looked up in the fragment's view. */
val Fragment.offline_error: View
    get() = requireView().findViewById(R.id.offline_error)

/**
 * Like its neighbours, this reads through requireView, so it throws if the fragment has no view.
 */
val Fragment.offline_error_retry: View
    get() = requireView().findViewById(R.id.offline_error_retry)

val Fragment.search_view_pager: ViewPager
    get() = requireView().findViewById(R.id.search_view_pager)
