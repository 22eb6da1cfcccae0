/*
 * Shows the device's ringtones as a radio list and checks the one saved in Session. onViewCreated
 * rebuilds the ringtones list before calling super, and setUpContent adds one button per entry,
 * passing each entry's list index to addRadioButton. The saved choice is then checked by that
 * index, and the selection listener is attached last. A sound emitter is created in onCreateView
 * and told to stop the test ringtone in onStop.
 */
package com.nordemex.elnezo.ui.main.settings.personal.ringtone

import android.database.Cursor
import android.media.RingtoneManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import app.core.receiver.SoundCommandEmitter
import app.session.Session
import app.settings.base.RadioOptionsFragment
import elnezo.ringtone.select.RingtoneSelectListener
import com.nordemex.elnezo.core.datamodel.ringtone.RingtoneItem
import com.nordemex.elnezo.core.service.app.commands.sound.StopTestRingtoneCommand
import com.nordemex.elnezo.ui.main.shared.UserModuleViewModel
import mobile.app.sunrise.cloudpbx.R

class RingtoneFragment : RadioOptionsFragment() {

    /**
     * Order matters: an entry's position here is the value later passed to RadioGroup.check for
     * it.
     */
    val ringtones: ArrayList<RingtoneItem> = arrayListOf()
    private val viewModel by activityViewModels<UserModuleViewModel>()
    /**
     * Null until onCreateView runs.
     */
    var ringtonePlayer: SoundCommandEmitter? = null
    companion object {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        setTitle(getString(R.string.ringtone_fragment_title))
        ringtonePlayer = SoundCommandEmitter(requireContext())
        return inflater.inflate(R.layout.fragment_settings_ringtone, container, false)
    }

    override fun setUpContent() {
        paddingPx = requireContext().resources.getDimensionPixelSize(R.dimen.margin_medium)
        drawablePaddingPx = requireContext().resources.getDimensionPixelSize(R.dimen.margin_small)

        ringtones.forEachIndexed { index, ringtone ->
            addRadioButton(ringtone.title, index, requireView().findViewById<RadioGroup>(R.id.radio_ringtone))
        }

    }

    override fun onStop() {
        ringtonePlayer?.emit(StopTestRingtoneCommand())
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Cleared so that re-creating the view does not duplicate entries.
        ringtones.clear()
        val manager = RingtoneManager(activity)
        manager.setType(RingtoneManager.TYPE_RINGTONE)
        ringtones.add(Session.getRingtone(requireContext()))
        // The default entry is added only when its uri differs from the saved one, so when the
        // saved ringtone is the default the list starts with one entry.
        if (ringtones.first().uri != RingtoneItem(
                Session.getDefaultRingtoneName(requireContext()),
                Session.getRingtoneUri(requireContext())
            ).uri
        ) {
            ringtones.add(RingtoneItem(Session.getDefaultRingtoneName(requireContext()), Session.getRingtoneUri(requireContext())))
        }

        val cursor: Cursor = manager.cursor
        // Each device ringtone's uri is built as the cursor's uri column, a slash, then its id;
        // duplicates are skipped by title, not by uri.
        while (cursor.moveToNext()) {
            val item = RingtoneItem(
                cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX),
                "${cursor.getString(RingtoneManager.URI_COLUMN_INDEX)}/" +
                        cursor.getString(RingtoneManager.ID_COLUMN_INDEX)
            )
            if (ringtones.none { it.title == item.title }) {
                ringtones.add(item)
            }
        }
        super.onViewCreated(view, savedInstanceState)

        val preference = Session.getRingtone(requireContext())
        val currentTypeface = preference.title
        // Cleared first so nothing stays checked when no title matches.
        requireView().findViewById<RadioGroup>(R.id.radio_ringtone).clearCheck()
        // Matched by title, so among entries with the same title the first one wins.
        ringtones.firstOrNull { it.title == currentTypeface }?.let {
            val currentIndex = ringtones.indexOf(it)
            requireView().findViewById<RadioGroup>(R.id.radio_ringtone).check(currentIndex)
        }

        val radioGroup = requireView().findViewById<RadioGroup>(R.id.radio_ringtone)
        val listener = RingtoneSelectListener(this)
        // Attached after the initial check, so that programmatic check does not reach the
        // listener.
        radioGroup.setOnCheckedChangeListener(
            listener
        )
        viewModel.moduleVisible.observe(viewLifecycleOwner, Observer {
            // Leaves this screen when the shared model reports the module hidden.
            if (!it) activity?.supportFragmentManager?.popBackStack();
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
