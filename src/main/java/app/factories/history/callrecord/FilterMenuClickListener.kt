/*
 * Each click builds a fresh PopupMenu from the filter menu resource. The chosen filter is applied
 * only after the menu is dismissed and a delay has passed.
 */
package app.factories.history.callrecord

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.PopupMenu

import com.nordemex.elnezo.ui.main.history.callrecord.CallRecordsFragment

import mobile.app.sunrise.cloudpbx.R

/**
 * Opens the filter popup anchored to the filter button; the chosen item sets the filter type
 * ("all", "outbound", "answered", "missed") and the list is loaded again with the search query.
 */
class FilterMenuClickListener(
    private val fragment: CallRecordsFragment,
) : View.OnClickListener {
    override fun onClick(v: View) {
        val popupMenu = PopupMenu(fragment.requireContext(), fragment.binding.filterButton)
        popupMenu.menuInflater.inflate(R.menu.menu_history_calls_filter, popupMenu.menu)
        // The listener closes the menu itself before deferring the work.
        popupMenu.setOnMenuItemClickListener {
            popupMenu.dismiss()
            // The filter change runs 300 ms later on the main looper, so the menu is closed before
            // the list is filtered again. The clicked item is captured by the lambda.
            Handler(Looper.getMainLooper()).postDelayed(
                {
                    // An item id not matched here leaves the filter type and the list unchanged.
                    when (it.itemId) {
                        R.id.call_records_filter_all -> {
                            fragment.callRecordsViewModel.filterType = "all"
                            // Each branch writes the filter type first, then calls applyFilter
                            // with the search query left as it was.
                            fragment.applyFilter(query = fragment.callRecordsViewModel.searchQuery)
                        }
                        R.id.call_records_filter_outgoing -> {
                            // These strings must match the values CallRecordFetchObserver tests,
                            // or newly fetched records will never pass the filter.
                            fragment.callRecordsViewModel.filterType = "outbound"
                            fragment.applyFilter(query = fragment.callRecordsViewModel.searchQuery)
                        }
                        R.id.call_records_filter_accepted -> {
                            fragment.callRecordsViewModel.filterType = "answered"
                            fragment.applyFilter(query = fragment.callRecordsViewModel.searchQuery)
                        }
                        R.id.call_records_filter_missed -> {
                            fragment.callRecordsViewModel.filterType = "missed"
                            fragment.applyFilter(query = fragment.callRecordsViewModel.searchQuery)
                        }
                    }
                },
                300L,
            )
            // Returning true marks the menu click as handled.
            true
        }
        popupMenu.show()
    }
}
