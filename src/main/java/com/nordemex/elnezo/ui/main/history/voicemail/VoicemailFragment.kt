/*
 * Shows the voicemails of one extension and handles every row action that the adapter reports back
 * to the fragment. The view model's voicemails list is the shared state: loads fill it,
 * removeSelected shrinks it, and the adapter is built over it. pendingVoicemails, in the same view
 * model, holds the rows chosen for deletion; it is filled by the selection callbacks and by
 * removeVoicemail, and emptied when the selection resets or clears. The adapter owns the media
 * player, which is paused on pause and before opening the forward page, and released with the
 * view. Each repository call returns LiveData whose status picks the branch.
 */
package com.nordemex.elnezo.ui.main.history.voicemail

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.factories.history.voicemail.DeleteVoicemailListener
import app.factories.history.voicemail.DismissDialogListener
import app.factories.history.voicemail.PlaybackScrollListener
import app.factories.history.voicemail.RestoreSnackbarCallback
import app.factories.history.voicemail.UndoClickListener
import app.factories.history.voicemail.VoicemailActions
import app.factories.history.voicemail.VoicemailAdapter
import app.factories.history.voicemail.VoicemailLoadObserver
import app.factories.history.voicemail.VoicemailViewHolder
import app.factories.shared.ActionCallback
import app.factories.shared.BaseExtensionFragment
import app.factories.shared.CardItemOpenedListener
import app.factories.shared.ScrollToPositionRunnable
import app.history.callbacks.VoicemailCardListener
import app.ui.binding.VoicemailFragmentBinding
import app.ui.messages.DialogOptions
import com.nordemex.elnezo.core.datamodel.call.CallInfo
import com.nordemex.elnezo.core.network.Status
import com.nordemex.elnezo.ui.main.shared.BottomAppBarViewModel
import com.nordemex.elnezo.ui.main.shared.MissedWaitingIndicatorViewModel
import java.io.File
import java.io.Serializable
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mobile.app.sunrise.cloudpbx.R

/**
 * The voicemail page of the history screen: the voicemails of the user's first extension, newest
 * first, played from the cached audio file; delete one or all with undo, call back, forward.
 */
@SuppressLint("NotifyDataSetChanged")
class VoicemailFragment : BaseExtensionFragment(false), VoicemailActions, VoicemailCardListener,
    CardItemOpenedListener {

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    /**
     * Created lazily through the injected factory, so it must not be read before injection has set
     * factory.
     */
    val voicemailViewModel: VoicemailViewModel by viewModels { factory }
    /**
     * Activity-scoped: the waiting count changed here is the same one the other pages of the
     * activity see.
     */
    val missedWaitingIndicatorViewModel: MissedWaitingIndicatorViewModel by activityViewModels()
    val bottomAppBarViewModel: BottomAppBarViewModel by activityViewModels()

    lateinit var voicemailBinding: VoicemailFragmentBinding
    /**
     * Nullable because it exists only from onViewCreated on; callbacks reach it with ?. so that
     * nothing runs when it is absent.
     */
    var voicemailAdapter: VoicemailAdapter? = null

    /** Set by the undo of a delete snackbar; the delete then does not run. */
    var dataRefreshNeeded = false

    /** Told each time the voicemails are loaded, so the host can refresh its counts. */
    var voicemailMWIListener: ActionCallback? = null

    companion object {
        const val TAG = "VoicemailFragment"

        fun getBottomAppBarViewModel(fragment: VoicemailFragment): BottomAppBarViewModel = fragment.bottomAppBarViewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        voicemailBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_voicemail, container, false)
        // Ties the layout's LiveData bindings to the view's lifecycle, so they stop updating when
        // the view is destroyed.
        voicemailBinding.lifecycleOwner = viewLifecycleOwner
        return voicemailBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fragment itself is given to the adapter as its callback target, along with the view
        // model's voicemails list.
        val adapter = VoicemailAdapter(voicemailViewModel.voicemails, requireContext(), this, this, this)
        voicemailAdapter = adapter
        val layoutManager = LinearLayoutManager(requireContext())
        voicemailBinding.fragmentVoicemailRv.layoutManager = layoutManager
        voicemailBinding.fragmentVoicemailRv.adapter = adapter
        voicemailBinding.fragmentVoicemailRv.addOnScrollListener(object : PlaybackScrollListener(layoutManager, adapter) {})
        // Pull-to-refresh and the error retry both reload with clearFirst true, so the list is
        // replaced and not appended to.
        voicemailBinding.voicemailRefreshlayout.setOnRefreshListener { loadVoicemails(true) }
        voicemailBinding.voicemailRefreshlayout.setColorSchemeColors(resources.getColor(R.color.colorPrimary, context?.theme))
        voicemailBinding.voicemailErrorRetry.setOnClickListener { loadVoicemails(true) }
        loadVoicemails(true)
    }

    override fun onPause() {
        // Audio stops when the page leaves the foreground; the player is kept so playback can
        // resume.
        voicemailAdapter?.pauseMediaPlayer()
        super.onPause()
    }

    override fun onDestroyView() {
        // The player is released before the view goes. Its reference is then cleared, so a later
        // null check on the adapter sees that there is no player.
        voicemailAdapter?.mediaPlayer?.release()
        voicemailAdapter?.mediaPlayer = null
        super.onDestroyView()
    }

    /**
     * Loads the voicemails of the extension; [clearFirst] replaces the list instead of adding.
     */
    fun loadVoicemails(clearFirst: Boolean) {
        // Each call adds a new observer to the returned LiveData. Because viewLifecycleOwner
        // throws when there is no view, callers outside the view lifecycle must check view first,
        // as confirmDelete does.
        voicemailViewModel.dataRepository.getVoicemails(voicemailViewModel.extensionName, voicemailViewModel.extensionNumber, 0)
            .observe(viewLifecycleOwner, VoicemailLoadObserver(this, clearFirst))
    }

    /**
     * Takes the voicemails waiting for deletion off the list.
     */
    fun removeSelected() {
        // Matches by equality against a set of the pending items; pendingVoicemails itself is left
        // unchanged.
        voicemailViewModel.voicemails.removeAll(voicemailViewModel.pendingVoicemails.toSet())
    }

    /**
     * Deletes [item] on the server; once done, from the database too. An unseen one lowers the
     * voicemail count.
     */
    fun confirmDelete(item: VoicemailItem, activity: FragmentActivity) {
        // Observed with the activity, not the view lifecycle, so the server result is still
        // handled after this page's view is gone.
        voicemailViewModel.dataRepository.deleteVoiceMail(voicemailViewModel.extensionName, voicemailViewModel.extensionNumber, item.voicemail.id)
            .observe(activity, Observer { resource ->
                when (resource?.status) {
                    Status.SUCCESS -> {
                        voicemailViewModel.deleteVoiceMailFromDB(item.voicemail.id)
                        if (item.voicemail.newStatus) {
                            // The count is floored at zero. For example, a count of 1 becomes 0,
                            // and a missing count (null) becomes 0 - 1 = -1, which is raised back
                            // to 0.
                            missedWaitingIndicatorViewModel.setWaitingCount(((missedWaitingIndicatorViewModel.waitingCount.value ?: 0) - 1).coerceAtLeast(0))
                        }
                    }
                    Status.ERROR -> {
                        Log.w(TAG, "Error occurred deleting voicemail ${item.voicemail.id}: ${resource.message}")
                        showToast(R.string.voicemail_delete_error)
                        // Reloading restores the row that was taken off the list, but only while a
                        // view exists to observe with.
                        if (view != null) loadVoicemails(true)
                    }
                    else -> {}
                }
            })
    }

    // region VoicemailActions
    override fun showVoicemailDetails(item: VoicemailItem) {
        // Details and forwarding open the same page.
        transferVoicemail(item)
    }

    override fun startCall(number: String, name: String, holder: VoicemailViewHolder) {
        placeCall(CallInfo(name.ifEmpty { number }, number))
    }

    override fun downloadVoicemail(id: String, mimeType: String, holder: VoicemailViewHolder) {
        // Only "audio/mpeg" maps to .mp3; every other type, for example "audio/x-wav", is stored
        // as .wav.
        val extension = if (mimeType == "audio/mpeg") ".mp3" else ".wav"
        // One file per voicemail id in the app's private files directory; a new download writes
        // over it, because outputStream truncates the file.
        val file = File(requireContext().filesDir, "voicemail_$id$extension")
        voicemailViewModel.dataRepository.getVoicemailData(voicemailViewModel.extensionName, voicemailViewModel.extensionNumber, id)
            .observe(viewLifecycleOwner, Observer { resource ->
                when (resource?.status) {
                    Status.SUCCESS -> {
                        val body = resource.data
                        voicemailViewModel.scope.launch {
                            // The audio is written off the main thread; the adapter then plays it.
                            val status = try {
                                // use closes both streams even when the copy throws. With a null
                                // body nothing is written, and the next line reports ERROR.
                                withContext(Dispatchers.IO) { body?.byteStream()?.use { input -> file.outputStream().use { input.copyTo(it) } } }
                                if (body != null) Status.SUCCESS else Status.ERROR
                            } catch (e: Exception) {
                                Log.w(TAG, "Could not store voicemail $id: $e")
                                Status.ERROR
                            }
                            // The adapter hears the outcome on the main thread whether storing
                            // succeeded or failed.
                            withContext(Dispatchers.Main) { voicemailAdapter?.onVoicemailStatus(id, holder, status) }
                        }
                    }
                    Status.ERROR -> {
                        Log.w(TAG, "Error occurred loading voicemail $id: ${resource.message}")
                        // A failed fetch is reported at once, with no file written.
                        voicemailAdapter?.onVoicemailStatus(id, holder, Status.ERROR)
                    }
                    else -> {}
                }
            })
    }

    override fun markAsSeen(item: VoicemailItem, holder: VoicemailViewHolder) {
        // false is sent for this voicemail's id. Nothing changes locally until the server answers.
        voicemailViewModel.dataRepository.setVoiceMailMwi(voicemailViewModel.extensionName, voicemailViewModel.extensionNumber, item.voicemail.id, false)
            .observe(viewLifecycleOwner, Observer { resource ->
                if (resource?.status == Status.SUCCESS && item.voicemail.newStatus) {
                    item.voicemail.newStatus = false
                    voicemailViewModel.setVoiceMailSeenInDB(item.voicemail.id)
                    missedWaitingIndicatorViewModel.setWaitingCount(((missedWaitingIndicatorViewModel.waitingCount.value ?: 0) - 1).coerceAtLeast(0))
                    // The row is redrawn to show that it is now seen.
                    holder.updateNameTypeface(item)
                }
            })
    }

    override fun transferVoicemail(item: VoicemailItem) {
        // Playback is paused before the forward page covers the list.
        voicemailAdapter?.pauseMediaPlayer()
        showDetailsFragment(VoicemailForwardFragment(), item)
    }

    override fun removeVoicemail(item: VoicemailItem) {
        val adapter = voicemailAdapter ?: return
        val pending = voicemailViewModel.pendingVoicemails
        // The case is chosen by count alone. With 3 voicemails and all 3 pending, the confirmation
        // dialog is shown; with 2 of 3 pending, the snackbar path runs.
        if (adapter.selectionMode && pending.isNotEmpty() && pending.size == voicemailViewModel.voicemails.size) {
            // Every voicemail is selected: they are deleted all at once, after a confirmation.
            showDialog(DialogOptions().apply {
                title = getString(R.string.voicemail_delete_all_title)
                message = getString(R.string.voicemail_delete_all_message)
                positiveText = getString(android.R.string.ok)
                positiveListener = DeleteVoicemailListener(this@VoicemailFragment)
                negativeText = getString(android.R.string.cancel)
                negativeListener = DismissDialogListener
            })
            return
        }
        // Outside the selection the voicemail of the card is the one deleted.
        if (!adapter.selectionMode) pending.clear()
        // Keeps each voicemail at most once in the pending list.
        if (!pending.contains(item)) pending.add(item)
        adapter.pauseMediaPlayer()
        // The snackbar's undo and its dismiss callback both get the fragment; what happens to
        // pendingVoicemails then is up to those classes.
        showSnackbar(
            getString(R.string.voicemail_deleted),
            getString(R.string.undo),
            requireView().rootView.findViewById(R.id.activity_main),
            UndoClickListener(this),
            RestoreSnackbarCallback(this)
        )
    }

    /**
     * With showSnackbar true, onAuthenticated becomes the retry action of the offline snackbar and
     * may be null. With false, only the download error toast is shown and onAuthenticated goes
     * unused.
     */
    override fun requestAuthenticatedAction(showSnackbar: Boolean, onAuthenticated: View.OnClickListener?) {
        // Offline: the user is told so, and the retry of the snackbar repeats the action.
        if (showSnackbar) {
            showSnackbar(
                getString(R.string.general_offline_error),
                getString(R.string.retry),
                requireView().rootView.findViewById(R.id.activity_main),
                onAuthenticated,
                null
            )
        } else {
            showToast(R.string.voicemail_download_error)
        }
    }
    // endregion

    // region VoicemailCardListener: the selection
    override fun onSelectionReset() {
        // Reset and clear both drop every pending voicemail.
        voicemailViewModel.pendingVoicemails.clear()
    }

    override fun onSelectionCleared() {
        voicemailViewModel.pendingVoicemails.clear()
    }

    override fun onItemSelectionChanged(isSelected: Boolean, item: Serializable, position: Int?) {
        // Any item that is not a VoicemailItem makes this cast throw ClassCastException.
        val voicemail = item as VoicemailItem
        if (isSelected) {
            // Selecting an item that is already pending adds no second copy.
            if (!voicemailViewModel.pendingVoicemails.contains(voicemail)) voicemailViewModel.pendingVoicemails.add(voicemail)
        } else {
            voicemailViewModel.pendingVoicemails.remove(voicemail)
        }
    }
    // endregion

    override fun getRecyclerView(): RecyclerView = voicemailBinding.fragmentVoicemailRv

    override fun onPositionOpened(position: Int) {
        // Posted rather than run at once, so the scroll happens on a later turn of the main loop
        // and not inside the current callback.
        voicemailBinding.fragmentVoicemailRv.postDelayed(ScrollToPositionRunnable(this, position), 1)
    }
}
