/*
 * Binds voicemail items to expandable cards and plays the one open card's audio through a single
 * MediaPlayer that the adapter owns. Opening a card leads from bindCard to playVoicemail. That
 * method plays the downloaded file, or asks the click listener to download it. The download result
 * comes back through onVoicemailStatus, which calls playVoicemail again. A count per voicemail
 * limits these download rounds before an error is shown. While audio plays, ProgressUpdater
 * runnables posted on a main-thread handler keep the seek bar in step. Selection mode shows
 * checkboxes and collects the chosen items in selectedItems.
 */
package app.factories.history.voicemail

import com.nordemex.elnezo.ui.main.shared.setOnClick

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.support.v4.media.session.MediaSessionCompat
import android.util.Log
import android.view.View
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import app.factories.shared.CardExpansionAdapter
import app.factories.shared.CardItemOpenedListener
import app.history.callbacks.VoicemailCardListener
import app.phonebook.AppUtils
import app.ui.messages.MessageDisplay
import com.nordemex.elnezo.core.datamodel.CardState
import com.nordemex.elnezo.core.datamodel.voicemail.VoicemailState
import com.nordemex.elnezo.core.network.Status
import com.nordemex.elnezo.ui.main.history.voicemail.VoicemailCallClickListener
import com.nordemex.elnezo.ui.main.history.voicemail.VoicemailItem
import com.nordemex.elnezo.ui.main.shared.ExpandableCardItem
import java.io.File
import java.io.IOException
import mobile.app.sunrise.cloudpbx.R

/**
 * Class to adapter [VoicemailItem] values to [RecyclerView]
 * The class setsup clicklisteners being available for all individual items
 * @param list [List] of [VoicemailItem]
 * @param context the context of the injected application
 * @param clickListener [VoicemailActions] click listener for user interaction
 */
class VoicemailAdapter internal constructor(
    private val list: List<VoicemailItem>,
    val context: Context,
    val clickListener: VoicemailActions,
    val historyItemLongClickListener: VoicemailCardListener,
    cardItemOpenedListener: CardItemOpenedListener
):
    CardExpansionAdapter<VoicemailViewHolder>(cardItemOpenedListener) {

    /**
     * Main-looper handler, so the seek bar is updated on the UI thread every 500 ms.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Holds the most recently created ProgressUpdater. It stays uninitialized until a player has
     * been seen playing.
     */
    lateinit var runnable: Runnable
    /**
     * Download rounds per voicemail id. playVoicemail resets an entry to 0 on a first or explicit
     * attempt and shows an error once it passes 2.
     */
    private val retryCounts: MutableMap<String, Int> = HashMap()
    val voicemailDownloader: MessageDisplay = MessageDisplay(context)
    /**
     * Set when a list refresh was postponed because audio was playing.
     */
    var shouldUpdateList = false
    var mediaPlayer: MediaPlayer? = null
    /**
     * Position in milliseconds saved when the player is paused or released.
     */
    var playbackPosition: Int = 0

    /**
     * Every holder passed to onBindViewHolder, so that clearSelection can reset their checkboxes.
     */
    private var boundHolders = ArrayList<VoicemailViewHolder>()

    var selectionMode = false

    val selectedItems = HashSet<VoicemailItem>()

    companion object {
        private const val TAG = "VoicemailAdapter"

        /** Constant for default position **/
        const val DEFAULT_POSITION = 0

        // Copies the player position into the seek bar. When the player is playing, it stores a
        // fresh ProgressUpdater. Then it posts the stored runnable 500 ms later, so each tick
        // schedules the next. An IllegalStateException, thrown for example after the player is
        // released, removes the pending callbacks and ends the loop.
        fun updateProgress(adapter: VoicemailAdapter, seekBar: SeekBar, player: MediaPlayer) {
            try {
                seekBar.progress = player.currentPosition
                if (player.isPlaying) {
                    adapter.runnable = ProgressUpdater(adapter, seekBar, player)
                }
                if (adapter::runnable.isInitialized) {
                    adapter.handler.postDelayed(adapter.runnable, 500)
                }
            } catch (e: IllegalStateException) {
                adapter.handler.removeCallbacks(adapter.runnable)
            }
        }
    }

    /**
     * Function to drop usage of MediaPlayer
     */
    private fun releaseMediaPlayer() {
        // Saves the position before stop, reset and release, then shows the play icon on the
        // expanded card even if those calls threw.
        try {
            mediaPlayer.let {
                playbackPosition = it?.currentPosition ?: 0
                it?.stop()
                it?.reset()
                it?.release()
            }
        } catch (e: IllegalStateException) {
            Log.w(TAG, "releaseMediaPlayer - MediaPlayer is in illegal state: $e")
        } catch (e: IOException) {
            Log.e(TAG, "releaseMediaPlayer - $e")
        } finally {
            if (expandedViewHolder != null) {
                updatePlayButton((true), (expandedViewHolder as VoicemailViewHolder))
            }
        }
    }

    /**
     * An open card starts playback with secondCall true, which resets that voicemail's retry
     * count.
     */
    override fun bindCard(holder: VoicemailViewHolder, expandableCardItem: ExpandableCardItem, position: Int) {
        super.bindCard(holder, expandableCardItem, position)
        if (expandableCardItem.state == CardState.OPEN) {
            if (expandableCardItem is VoicemailItem) {
                playVoicemail(expandableCardItem, holder, true)
            }
        }
    }

    /**
     * True shows the play icon and play description, for when audio is idle. False shows the pause
     * icon while audio is playing.
     */
    fun updatePlayButton(play: Boolean, holder: VoicemailViewHolder) {
        if (play) {
            holder.playButton!!.setImageResource(R.drawable.ic_icon_play_solid_black)
            holder.playButton!!.contentDescription = context.getString(R.string.content_description_play_voicemail)
        } else {
            holder.playButton!!.setImageResource(R.drawable.ic_icon_pause_solid_black)
            holder.playButton!!.contentDescription = context.getString(R.string.content_description_pause_voicemail)
        }
    }

    /**
     * Refreshes the list if no voicemail is playing,
     * otherwise marks the list for a later update
     */
    fun checkShouldUpdateList() {
        // A player in an illegal state counts as not playing, so the list is refreshed at once.
        val playing: Boolean = try {
            mediaPlayer?.isPlaying ?: false
        } catch (e: IllegalStateException) {
            Log.w(TAG, "shouldUpdateList - MediaPlayer is in illegal state")
            false
        }
        // While audio plays the refresh is only flagged, because notifyDataSetChanged would rebind
        // the open card and restart playback through bindCard.
        shouldUpdateList = if (playing) {
            true
        } else {
            notifyDataSetChanged()
            false
        }
    }

    /**
     * Function to pause media player
     */
    fun pauseMediaPlayer() {
        try {
            // Saves the position before pausing. The expanded card gets the play icon in every
            // case, even when nothing was playing.
            if (mediaPlayer != null && mediaPlayer!!.isPlaying) {
                playbackPosition = mediaPlayer!!.currentPosition
                mediaPlayer?.pause()
            }
        } catch (e: IllegalStateException) {
            Log.w(TAG, "stopMediaPlayer - MediaPlayer is in illegal state")
        } finally {
            if (expandedViewHolder != null) {
                updatePlayButton((true), (expandedViewHolder as VoicemailViewHolder))
            }
        }
    }

    /**
     * Receives a download result for a voicemail id. Ids not in the list are ignored.
     */
    fun onVoicemailStatus(id: String, holder: VoicemailViewHolder, status: Status) {
        val item = list.firstOrNull { it.voicemail.id == id }

        if (item != null) {

            // On error, the state becomes ERROR and requestAuthenticatedAction gets two things:
            // whether the network is unavailable, and a listener that retries playback with
            // secondCall true, which starts the retry count over.
            if (status == Status.ERROR) {
                clickListener.requestAuthenticatedAction((!AppUtils.isNetworkAvailable(context)), View.OnClickListener {
                    playVoicemail(item, holder, true)
                })
                item.voicemailState = VoicemailState.ERROR
            } else {
                // On success, playVoicemail runs with secondCall false, so the retry count keeps
                // growing if the file still cannot be played.
                playVoicemail(item, holder, false)
            }
        }
    }

    /** ----------------------------
     *  BaseClass Functionality
     *  ----------------------------
     */

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: VoicemailViewHolder, position: Int) {
        val item = list[position]

        holder.nameText?.isSingleLine = true
        // The caller name is used when present. Otherwise the number is shown, prefixed with "+"
        // for the "global" context. For example, an empty name, context "global" and number
        // 41441234567 display as "+41441234567".
        val name = if (item.voicemail.callerIdName.isNotEmpty()) {
            item.voicemail.callerIdName
        } else if (item.voicemail.callerIdContext == "global") {
            "+" + item.voicemail.callerIdNum
        } else {
            item.voicemail.callerIdNum
        }

        holder.nameText?.text = name

        var addition =
            AppUtils.formatTimestampString(item.voicemail.created.toString(), true)
        // The clock-formatted duration is added after a middle dot only when the duration is
        // positive. A zero duration shows just the timestamp.
        if (item.voicemail.duration > 0) {
            addition = "$addition \u00b7 ${
                AppUtils.formatSecondsAsClock(
                    item.voicemail.duration
                )
            }"
        }

        holder.additionText?.isSingleLine = true
        holder.additionText?.text = addition

        holder.blfStatusView.setBlfState(item.position, holder.context, holder.blfIcon!!)

        holder.updateNameTypeface(item)

        // Selection mode swaps the element icon for a checkbox on every bound row.
        if (selectionMode) {
            holder.checkBox?.visibility = View.VISIBLE
            holder.elementIcon?.visibility = View.GONE
        } else {
            holder.checkBox?.visibility = View.GONE
            holder.elementIcon?.visibility = View.VISIBLE
        }

        boundHolders.add(holder)

        holder.nameContainer?.setOnClickListener(CardExpandListener(this, item, holder))

        holder.forwardButton?.setOnClickListener(TransferClickListener(this, item, holder))
        holder.callButton?.let { it.setOnClick(VoicemailCallClickListener(this, item, holder)) }

        holder.nameContainer?.setOnLongClickListener(LongPressListener(this, item))

        holder.deleteButton?.setOnClickListener(ActionClickListener(this, item, holder))

        // The old listener is removed before setting isChecked. Otherwise a recycled holder would
        // report the restored check state as a user selection change.
        holder.checkBox?.setOnCheckedChangeListener(null)
        holder.checkBox?.isChecked = selectedItems.contains(item)
        holder.checkBox?.setOnCheckedChangeListener(SeenCheckedListener(this, item, position))

        // Runs last, so an open card starts playback only after all listeners are attached.
        bindCard(holder, item, position)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): VoicemailViewHolder {

        val layoutInflater = LayoutInflater.from(parent.context)
        return VoicemailViewHolder(context, layoutInflater, parent)
    }

    /**
     * Resets the play controls of the holder to the loading state
     */
    override fun onCardOpened(holder: VoicemailViewHolder) {
        // Shows the progress spinner in place of the play button until playVoicemail succeeds.
        holder.playButton?.visibility = View.GONE
        holder.progressBar?.visibility = View.VISIBLE
    }

    /** ----------------------------
     * CardExpansionAdapter Functionality
     * ----------------------------
     */
    override fun getCardContainer(viewHolder: VoicemailViewHolder): ViewGroup {
        return viewHolder.cardContainer!!
    }

    override fun getCardItems(): ArrayList<ExpandableCardItem> {
        // Returns a copy, so the base class cannot change this adapter's list.
        return ArrayList(list)
    }

    override fun getCardDetailView(viewHolder: VoicemailViewHolder): View? {
        return viewHolder.voicemailContainer
    }

    override fun getCardPosition(expandableCardItem: ExpandableCardItem): Int {
        // Returns -1 when the item is not in the list.
        return list.lastIndexOf(expandableCardItem)
    }

    /**
     * Function to start the media player with new resource
     */
    fun playVoicemail(item: VoicemailItem, holder: VoicemailViewHolder, secondCall: Boolean) {
        // Only "audio/mpeg" maps to .mp3. Any other or null mime type is stored as .wav.
        val extension = when (item.voicemail.mimeType) {
            "audio/mpeg" -> ".mp3"
            else -> ".wav"
        }

        // The download is expected in the app's files directory as voicemail_<id> plus the
        // extension.
        val filename = context.filesDir.absolutePath + File.separator + "voicemail_${item.voicemail.id}$extension"
        val voicemail = File(filename)

        if (voicemail.exists()) {
            item.voicemailUri = Uri.fromFile(voicemail).toString()
            item.voicemailUri?.let {
                // Any earlier player is released first, because the adapter keeps only one.
                releaseMediaPlayer()

                mediaPlayer = MediaPlayer.create(context, Uri.parse(item.voicemailUri))

                // MediaPlayer.create returns null when the file cannot be opened or prepared,
                // which leads to the retry path.
                if (mediaPlayer != null) {
                    item.voicemailState = VoicemailState.PLAY
                    mediaPlayer!!.run {
                        // Playback and seek bar updates start from PlayerPreparedListener, and
                        // PlaybackCompletionListener handles the end of the audio.
                        setOnPreparedListener(PlayerPreparedListener(this@VoicemailAdapter, holder, mediaPlayer!!, item))
                        setOnCompletionListener(PlaybackCompletionListener(this@VoicemailAdapter, holder))

                        holder.seekBar?.setOnSeekBarChangeListener(SeekListener(mediaPlayer!!, holder))

                        holder.playButton?.setOnClickListener(PlayPauseListener(this@VoicemailAdapter, mediaPlayer!!, holder, item))

                        holder.progressBar?.visibility = View.GONE
                        holder.playButton?.visibility = View.VISIBLE
                    }
                } else {
                    holder.progressBar?.visibility = View.VISIBLE
                    holder.playButton?.visibility = View.GONE
                    // A second call or a first attempt starts the count at 0. Later calls with
                    // secondCall false, coming from onVoicemailStatus, keep adding to it.
                    if (secondCall || !retryCounts.contains(item.voicemail.id)) retryCounts[item.voicemail.id] = 0
                    if (retryCounts.getValue(item.voicemail.id) > 2) {
                        onVoicemailStatus(item.voicemail.id, holder, Status.ERROR)
                    } else {
                        retryCounts[item.voicemail.id] = retryCounts.getValue(item.voicemail.id)+1
                        item.voicemailState = VoicemailState.RETRY
                        // An unreadable file is requested again; this path raises the retry
                        // count.
                        clickListener.downloadVoicemail(item.voicemail.id, item.voicemail.mimeType ?: "", holder)
                    }
                }
            }
        } else {
            // The missing-file path uses the same count. After a reset it allows three downloads
            // (count 1, 2, 3). The fourth attempt finds 3 > 2 and reports ERROR.
            if (secondCall || !retryCounts.contains(item.voicemail.id)) retryCounts[item.voicemail.id] = 0
            if (retryCounts.getValue(item.voicemail.id) > 2) {
                onVoicemailStatus(item.voicemail.id, holder, Status.ERROR)
            } else {
                retryCounts[item.voicemail.id] = retryCounts.getValue(item.voicemail.id)+1
                item.voicemailState = VoicemailState.RETRY
                clickListener.downloadVoicemail(item.voicemail.id, item.voicemail.mimeType ?: "", holder)
            }
        }
    }

    /**
     * Removes selection
     */
    fun clearSelection() {
        selectionMode = false
        selectedItems.clear()
        historyItemLongClickListener.onSelectionCleared()

        // Only holders recorded in boundHolders are reset. Rows bound later pick up the cleared
        // state in onBindViewHolder.
        boundHolders.forEach { viewHolder ->
            viewHolder.checkBox?.isChecked = false
            viewHolder.checkBox?.visibility = View.GONE
            viewHolder.elementIcon?.visibility = View.VISIBLE
        }
    }
}
