package app.factories.history.callrecord

import androidx.fragment.app.FragmentActivity
import app.ui.call.SnackbarCallback
import com.google.android.material.snackbar.Snackbar
import com.nordemex.elnezo.ui.main.history.callrecord.CallRecordsFragment

/**
 * Runs when the delete snackbar closes: unless undo was pressed, the selected records are deleted
 * on the server, all of them at once when every record is listed (no filter, less than a page)
 * and selected.
 */
class DeleteSingleSnackbarCallback(
    private val fragment: CallRecordsFragment,
    private val activity: FragmentActivity,
) : SnackbarCallback() {
    override fun onSnackbarEvent(transientBottomBar: Snackbar?, event: Int) {
        fragment.bottomAppBarViewModel.show()
        val viewModel = fragment.callRecordsViewModel
        if (!fragment.deleteCancelled && viewModel.selectedItems.isNotEmpty()) {
            if (viewModel.filterType == "all" && viewModel.items.size < viewModel.pageSize &&
                viewModel.selectedItems.size == viewModel.items.size) {
                viewModel.dataRepository.network.deleteCallRecords()
                    .observe(activity, CallRecordDeleteObserver(fragment))
            } else {
                val timestamps = ArrayList(viewModel.selectedItems.map { it.callRecord.timestamp })
                viewModel.dataRepository.network.deleteMultipleCallRecords(timestamps)
                    .observe(activity, MultiDeleteObserver(fragment, timestamps))
            }
        } else if (fragment.view != null) {
            fragment.callRecordsAdapter.clearSelection()
        }
        fragment.deleteCancelled = false
    }
}
