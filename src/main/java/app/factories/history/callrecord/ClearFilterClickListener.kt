package app.factories.history.callrecord

import android.view.View

import com.nordemex.elnezo.ui.main.history.callrecord.CallRecordsFragment

class ClearFilterClickListener(
    private val fragment: CallRecordsFragment,
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Resets the filter type and reloads with an empty query, then shows the view model's current search query in the
        // filter label.
        fragment.callRecordsViewModel.filterType = "all"
        fragment.loadCallRecords("")
        fragment.binding.fragmentCallRecordsFiltertext.text = fragment.callRecordsViewModel.searchQuery
    }
}
