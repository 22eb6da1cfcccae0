package app.factories.history.callrecord

import android.view.View

import com.nordemex.elnezo.ui.main.history.callrecord.CallRecordsFragment

class ClearFilterClickListener(
    private val fragment: CallRecordsFragment,
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Reloads with an empty query, then shows the view model's current search query in the
        // filter label.
        fragment.loadCallRecords("")
        fragment.binding.fragmentCallRecordsFiltertext.text = fragment.callRecordsViewModel.searchQuery
    }
}
