/*
 * Pages of records come through the view model's repository into its items list, which the adapter
 * shows directly; every change to items is therefore followed by notifyDataSetChanged.
 * Pull-to-refresh and filters reload with clearFirst true, and a caller can pass false to append a
 * page. After each SUCCESS or ERROR, observeCallRecordsList updates the empty view and attaches
 * the BLF observer again. Deleting collects records in selectedItems and asks for confirmation,
 * and the adapter's selection callbacks keep selectedItems in step with the checked cards.
 */
package com.nordemex.elnezo.ui.main.history.callrecord

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.callrecord.detail.CallRecordDetailFragment
import app.contacts.local.LocalContactService
import app.factories.history.callrecord.BlfStatusObserver
import app.factories.history.callrecord.CallRecordsAdapter
import app.factories.history.callrecord.ClearFilterClickListener
import app.factories.history.callrecord.DeleteConfirmClickListener
import app.factories.history.callrecord.DismissDialogListener
import app.factories.history.callrecord.FilterMenuClickListener
import app.factories.history.callrecord.MissingRecordObserver
import app.factories.shared.BaseExtensionFragment
import app.factories.shared.CardItemOpenedListener
import app.factories.shared.ScrollToPositionRunnable
import app.history.callbacks.VoicemailCardListener
import app.phonebook.AppUtils
import app.ui.binding.CallRecordsBinding
import app.ui.messages.DialogOptions
import com.nordemex.elnezo.core.datamodel.CardState
import com.nordemex.elnezo.core.datamodel.call.CallInfo
import com.nordemex.elnezo.core.network.Status
import com.nordemex.elnezo.ui.main.shared.BottomAppBarViewModel
import com.nordemex.elnezo.ui.main.shared.CallHistoryEventViewModel
import com.nordemex.elnezo.ui.main.shared.MissedWaitingIndicatorViewModel
import java.io.Serializable
import javax.inject.Inject
import mobile.app.sunrise.cloudpbx.R

/**
 * The calls page of the history screen: the call records of the user, newest first, with the
 * filter menu, delete with undo, the selection, BLF presence and call back. Records announced by
 * the call records event stream are fetched and put on top.
 */
@SuppressLint("NotifyDataSetChanged")
class CallRecordsFragment : BaseExtensionFragment(false), CardItemOpenedListener,
    CallRecordsAdapter.CallClickListener, VoicemailCardListener {

    /**
     * Used by the viewModels delegate the first time callRecordsViewModel is read.
     */
    @Inject
    lateinit var factory: ViewModelProvider.Factory

    /**
     * Scoped to this fragment, so records, filter, query and selection last as long as the
     * fragment; the other three view models are shared with the activity.
     */
    val callRecordsViewModel: CallRecordsViewModel by viewModels { factory }
    val bottomAppBarViewModel: BottomAppBarViewModel by activityViewModels()
    private val callHistoryEventViewModel: CallHistoryEventViewModel by activityViewModels()
    private val missedWaitingIndicatorViewModel: MissedWaitingIndicatorViewModel by activityViewModels()

    /**
     * Assigned in onCreateView; any view callback before that throws.
     */
    lateinit var binding: CallRecordsBinding
    /**
     * Assigned in onViewCreated, so loads and filters need a view to exist.
     */
    lateinit var callRecordsAdapter: CallRecordsAdapter

    /** Resolves the parties' names from the device contacts; null before onCreate. */
    var localContactService: LocalContactService? = null

    /** Set by the undo of the delete snackbar; the delete then does not run. */
    var deleteCancelled = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created in onCreate, before any view, so it is ready once rows are bound.
        localContactService = LocalContactService(requireContext())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_call_records, container, false)
        // Binding expressions follow the view's lifecycle rather than the fragment's.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter holds the view model's items list itself, so loads change that list in place
        // rather than handing over a new one.
        callRecordsAdapter = CallRecordsAdapter(callRecordsViewModel.items, requireContext(), this, this, this)
        binding.fragmentCallRecordsRv.adapter = callRecordsAdapter
        binding.filterButton.setOnClickListener(FilterMenuClickListener(this))
        binding.fragmentCallRecordsFiltertext.setOnClickListener(ClearFilterClickListener(this))
        // A refresh keeps the current search query.
        binding.callRecordsRefreshlayout.setOnRefreshListener { loadCallRecords(callRecordsViewModel.searchQuery) }
        binding.callRecordsRefreshlayout.setColorSchemeColors(resources.getColor(R.color.colorPrimary, context?.theme))

        // Each call records event names a record; one not listed yet is fetched and put on top.
        callHistoryEventViewModel.eventName.observe(viewLifecycleOwner, MissingRecordObserver(this))
        // Every new view loads again with the stored query.
        loadCallRecords(callRecordsViewModel.searchQuery)
    }

    /**
     * Loads the records of the active filter type from the backend (from the database when
     * offline). [query] is kept as the search query; [older] and [newer] bound the timestamps.
     */
    fun loadCallRecords(query: String, older: String = "", newer: String = "", clearFirst: Boolean = true) {
        callRecordsViewModel.searchQuery = query
        // Updates arrive as a Resource: LOADING, then SUCCESS or ERROR; a null resource or status
        // goes to the empty else branch.
        callRecordsViewModel.dataRepository.getCallRecords(callRecordsViewModel.pageSize, callRecordsViewModel.filterType, older, newer)
            .observe(viewLifecycleOwner, Observer { resource ->
                when (resource?.status) {
                    Status.SUCCESS -> {
                        binding.callRecordsRefreshlayout.isRefreshing = false
                        binding.callRecordsLoading.visibility = View.GONE
                        // With clearFirst false the listed records stay and the new page is added
                        // after them; pendingItems is emptied together with items.
                        if (clearFirst) {
                            callRecordsViewModel.items.clear()
                            callRecordsViewModel.pendingItems.clear()
                        }
                        val records = resource.data.orEmpty()
                        // Every loaded record starts as a closed card.
                        records.forEach { callRecordsViewModel.items.add(CallRecordItem(it, CardState.CLOSED)) }
                        // Loaded records are also passed to insertCallRecords; an empty page skips
                        // that call.
                        if (records.isNotEmpty()) callRecordsViewModel.insertCallRecords(records)
                        // The newest records are shown: the newest one is stored as seen, so the
                        // missed calls leave the history badges.
                        if (callRecordsViewModel.filterType == "all" && older.isEmpty() && records.isNotEmpty()) {
                            // Example: with filter "all", no older bound and a first record with
                            // timestamp T, T is saved and the missed count is set to 0; a filtered
                            // page or an older page changes neither.
                            AppUtils.saveCallRecordsSeenTimestamp(records[0].timestamp, requireContext(), sharedPreferences)
                            missedWaitingIndicatorViewModel.setMissedCount(0)
                        }
                        // All rows are rebound, because items may have been cleared and filled
                        // again.
                        callRecordsAdapter.notifyDataSetChanged()
                        observeCallRecordsList()
                    }
                    Status.ERROR -> {
                        // The listed rows stay as they were; only the progress indicators stop.
                        Log.e(TAG, "Error while loading call records: ${resource.message}")
                        binding.callRecordsRefreshlayout.isRefreshing = false
                        binding.callRecordsLoading.visibility = View.GONE
                        observeCallRecordsList()
                    }
                    Status.LOADING -> {
                        // Pull-to-refresh shows its own progress, so the spinner stays hidden then.
                        if (!binding.callRecordsRefreshlayout.isRefreshing) {
                            binding.callRecordsLoading.visibility = View.VISIBLE
                        }
                    }
                    else -> {}
                }
            })
    }

    /**
     * Shows the active filter in the filter text and loads the records again with [query].
     */
    fun applyFilter(query: String) {
        // The filter types outbound, answered and missed show a fixed label; any other type shows
        // the query itself.
        binding.fragmentCallRecordsFiltertext.text = when (callRecordsViewModel.filterType) {
            "outbound" -> getString(R.string.call_records_filter_outgoing)
            "answered" -> getString(R.string.call_records_filter_accepted)
            "missed" -> getString(R.string.call_records_filter_missed)
            else -> query
        }
        // The selection is cleared because the listed records are about to change.
        callRecordsAdapter.clearSelection()
        loadCallRecords(query)
    }

    /**
     * Shows the empty view when no record is listed, and follows the extensions' presence for the
     * listed records (observed again each time, so only one observer stays).
     */
    fun observeCallRecordsList() {
        // Reads items after the load has changed them, so an empty first page, or an error with no
        // earlier rows, shows the empty view.
        binding.callRecordsEmpty.visibility = if (callRecordsViewModel.items.isEmpty()) View.VISIBLE else View.GONE
        val extensions = extensionListener.getVoicecontrolExtensions()
        extensions.removeObservers(viewLifecycleOwner)
        extensions.observe(viewLifecycleOwner, BlfStatusObserver(this))
    }

    // region CallRecordsAdapter.CallClickListener
    override fun onCall(name: String?, number: String) {
        // A null or empty name falls back to the number; for example, (null, "123") places the
        // call with the name "123".
        placeCall(CallInfo(if (name.isNullOrEmpty()) number else name, number))
    }

    override fun onDelete(item: CallRecordItem) {
        // Outside the selection the record of the card is the one deleted.
        if (!callRecordsAdapter.selectionMode) {
            callRecordsViewModel.selectedItems.clear()
        }
        if (!callRecordsViewModel.selectedItems.contains(item)) {
            callRecordsViewModel.selectedItems.add(item)
        }
        // Nothing is deleted here: OK hands this fragment to DeleteConfirmClickListener, and
        // cancel only dismisses the dialog, leaving selectedItems filled.
        showDialog(DialogOptions().apply {
            title = getString(R.string.call_records_delete_title)
            message = getString(R.string.call_records_delete_message)
            positiveText = getString(android.R.string.ok)
            positiveListener = DeleteConfirmClickListener(this@CallRecordsFragment)
            negativeText = getString(android.R.string.cancel)
            negativeListener = DismissDialogListener
        })
    }

    override fun onDetails(item: CallRecordItem) {
        showDetailsFragment(CallRecordDetailFragment(), item.callRecord)
    }
    // endregion

    // region VoicemailCardListener: the selection
    override fun onSelectionReset() {
        // Empties the set of records that a delete would act on.
        callRecordsViewModel.selectedItems.clear()
    }

    override fun onSelectionCleared() {
        // Same effect as a reset: the delete set is emptied.
        callRecordsViewModel.selectedItems.clear()
    }

    override fun onItemSelectionChanged(isSelected: Boolean, item: Serializable, position: Int?) {
        // The cast throws ClassCastException when an item of another type is passed.
        val record = item as CallRecordItem
        if (isSelected) {
            // The contains check stops a record from entering the list twice when the adapter
            // reports it as selected again.
            if (!callRecordsViewModel.selectedItems.contains(record)) callRecordsViewModel.selectedItems.add(record)
        } else {
            // Removes one matching record; a record that is not in the list is ignored.
            callRecordsViewModel.selectedItems.remove(record)
        }
    }
    // endregion

    override fun getRecyclerView(): RecyclerView = binding.fragmentCallRecordsRv

    override fun onPositionOpened(position: Int) {
        // The scroll is posted with a 1 ms delay, so it runs later from the view's queue instead
        // of inside this callback.
        binding.fragmentCallRecordsRv.postDelayed(ScrollToPositionRunnable(this, position), 1)
    }

    companion object {
        /**
         * Log tag used for load errors.
         */
        const val TAG = "CallRecordsFragment"
    }
}
