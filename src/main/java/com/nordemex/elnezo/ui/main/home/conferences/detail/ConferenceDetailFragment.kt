/*
 * Shows the details of one audio conference, which comes from the fragment arguments. It observes
 * the repository resource for the conference's service number, refills the view model's number and
 * PIN lists, and switches between the loading, error and content views by status. The participant
 * label is drawn from conferencesItem.memberCount and corrected against ConferenceRegistry, both
 * from stream events and on each resume. The observer is registered before the adapters are
 * created; LiveData delivers nothing until the view lifecycle is started, so both adapters exist
 * by the first callback.
 */
package com.nordemex.elnezo.ui.main.home.conferences.detail

import com.nordemex.elnezo.ui.main.shared.setOnClick

import android.os.Bundle
import android.support.v4.media.session.MediaSessionCompat
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import app.di.network.Resource
import app.di.network.SseConnector
import app.conference.stream.ConferenceRegistry
import app.conference.stream.ConferenceStreamMessageReceiver
import app.ui.binding.FragmentConferenceDetailBinding
import app.factories.shared.BaseExtensionFragment
import app.conference.detail.adapter.ConferenceDetailClickListener
import app.conference.detail.adapter.ConferenceItemAdapter
import app.conference.detail.adapter.ConferenceDetailNumberAdapter
import app.conference.subscribe.ConferenceUpdateListenerHost
import app.conference.subscribe.SubscribeConferenceListener
import com.nordemex.elnezo.core.datamodel.call.CallInfo
import com.nordemex.elnezo.core.datamodel.conference.AudioConference
import com.nordemex.elnezo.core.datamodel.conference.AudioConferenceData
import com.nordemex.elnezo.core.datamodel.conference.AudioConferenceDetail
import com.nordemex.elnezo.core.network.Status
import com.nordemex.elnezo.core.service.conference.streamschemas.Conference
import com.nordemex.elnezo.core.service.conference.streamschemas.Member
import com.nordemex.elnezo.ui.main.shared.ExtendedFABViewModel
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_conference_detail.*
import mobile.app.sunrise.cloudpbx.R

/**
 * Implements ConferenceUpdateListenerHost so the host can hand in the listener that the delete
 * button reports to.
 */
class ConferenceDetailFragment : BaseExtensionFragment(), ConferenceUpdateListenerHost {
	
	/**
	 * Scoped to the activity, so the FAB state it holds outlives this fragment's view.
	 */
	private val extendedFabViewModel: ExtendedFABViewModel by activityViewModels()

	private lateinit var binding: FragmentConferenceDetailBinding
	private lateinit var conferenceDetailViewModel: ConferenceDetailViewModel
	/**
	 * Read from the arguments in onViewCreated. syncMemberCount later overwrites its memberCount
	 * in place.
	 */
	lateinit var conferencesItem: AudioConference
	/**
	 * Stays null until the first SUCCESS that carries data, and is rebuilt on each later one.
	 */
	var conferenceDetail: AudioConferenceDetail? = null
	lateinit var numberAdapter: ConferenceDetailNumberAdapter
	lateinit var pinAdapter: ConferenceItemAdapter
	lateinit var conferenceUpdateListener: SubscribeConferenceListener

	/**
	 * Each call replaces the listener stored before it.
	 */
	override fun setUpdateListener(listener: SubscribeConferenceListener) {
		conferenceUpdateListener = listener
	}

	@Inject
	lateinit var injectedComponent:SseConnector

	@Inject
	lateinit var factory: ViewModelProvider.Factory

	/**
	 * Each stream event that can change membership (bootstrap, destroy, member added or removed)
	 * re-runs syncMemberCount so the label follows the live conference. The receiver only gets
	 * events between register in onResume and unregister in onPause.
	 */
	private val bootstrapListener = object : ConferenceStreamMessageReceiver() {

		override fun onBootstrap(conf: Conference) {
			Log.d("ConferenceDetailFragment", "got Bootstrap message for conf: $conf")
			syncMemberCount()
		}


		override fun onDestroy(id: String) {
			syncMemberCount()
		}

		override fun logMemberAdded(id: String, member: Member) {
			super.logMemberAdded(id, member)
			Log.d("ConferenceDetailFragment", "onMemberAdded Conf($id): member ($member) added")
			syncMemberCount()
		}

		override fun onMemberRemoved(id: String, memberId: String) {
			super.onMemberRemoved(id, memberId)
			syncMemberCount()
		}
	}

	companion object {
		/**
		 * The arguments of the detail screen: the conference under "Item", which onViewCreated
		 * reads back.
		 */
		fun newInstance(audioConference: AudioConference): Bundle {
			return Bundle().apply { putSerializable("Item", audioConference) }
		}
	}


	/**
	 * Inflates nothing and skips super; it only hides the two actions in the menu it is given.
	 */
	override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
		var item = menu.findItem(R.id.action_activate_dnd)
		item.isVisible = false

		item = menu.findItem(R.id.action_callforward)
		item.isVisible = false
	}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container.
        binding =  DataBindingUtil.inflate(inflater,
				R.layout.fragment_conference_detail, container, false)

        // Ties binding updates to the view's lifecycle rather than the fragment's, which outlives
        // the view.
        binding.lifecycleOwner = viewLifecycleOwner
		// setHasOptionsMenu is called before the view is returned, so onCreateOptionsMenu hides the
		// DND and call-forward actions.
		setHasOptionsMenu(true)
		return binding.root
    }

	/**
	 * The activity-scoped FAB is shown again when onDestroyView runs, before the base class handling.
	 */
	override fun onDestroyView() {
		extendedFabViewModel.show()
		super.onDestroyView()
	}


	override fun onPause() {
		super.onPause()
		// Balances the register in onResume, so no stream callback reaches the fragment while it
		// is paused.
		bootstrapListener.unregister(requireContext())
	}

	override fun onResume() {
		super.onResume()
		bootstrapListener.register(requireContext())
		// Re-syncs at once so that changes made while the receiver was unregistered show up on
		// return.
		syncMemberCount()
	}

	fun observeConferenceDetails() {
		// toInt throws NumberFormatException if the service number is not numeric.
		val serviceNumber = conferencesItem.serviceNumber.toInt()
		conferenceDetailViewModel.dataRepository.getAudioConferenceService(serviceNumber).observe(viewLifecycleOwner,
                object: Observer<Resource<AudioConferenceData>?> {
                    override fun onChanged(resource: Resource<AudioConferenceData>?) {
                        when (resource?.status) {
                            // A null resource or status is ignored and leaves the views as they
                            // are.
                            null -> {}
                            Status.SUCCESS -> {
                                binding.conferenceDetailLoading.visibility = View.GONE
                                binding.nestedScrollViewConferenceDetail.visibility = View.VISIBLE
                                if (resource.data != null) {
                                    // Clears both lists first, so a repeated SUCCESS emission
                                    // replaces the rows instead of appending duplicates. Example:
                                    // extension "100" and two external numbers give three number
                                    // rows, the extension's row first.
                                    conferenceDetailViewModel.numberItems.clear()
                                    conferenceDetailViewModel.nameItems.clear()
                                    conferenceDetailViewModel.numberItems.add(Pair(
                                        R.drawable.ic_icon_conference_call_solid_black,
                                        resource.data.extensionNumber))

                                    if (!resource.data.externalPhoneNumbers.isNullOrEmpty()) {
                                        for (number: String in resource.data.externalPhoneNumbers) {
                                            conferenceDetailViewModel.numberItems.add(Pair(R.drawable.ic_icon_call_solid_black,
                                                number))
                                        }
                                    }
                                    // Only an admin PIN switches the header label, icon and
                                    // content description to the host variant; without one the
                                    // layout's own values stay.
                                    if (!resource.data.adminPIN.isNullOrEmpty()) {
                                        conferenceDetailViewModel.nameItems.add(Pair(R.drawable.ic_icon_crown_solid_black,
                                            resource.data.adminPIN))
                                        conference_detail_lbl_type.apply {
                                            text = getString(R.string.conference_detail_label_host)
                                        }
                                        conference_detail_img_type
                                            .setImageResource(R.drawable.ic_icon_crown_solid_black)
                                        conference_detail_img_type
                                            .contentDescription =
                                            getString(R.string.conference_detail_label_host)
                                    }
                                    if (resource.data.userPIN.isNotEmpty()) {
                                        conferenceDetailViewModel.nameItems.add(Pair(R.drawable.ic_icon_contact_solid_black,
                                            resource.data.userPIN))
                                    }
                                    // Both adapters were built on these same view-model lists, so
                                    // mutating them in place and notifying is enough to redraw.
                                    numberAdapter.notifyDataSetChanged()
                                    pinAdapter.notifyDataSetChanged()

                                    // The id is fixed at 0, and the service number comes from the
                                    // argument item rather than the response.
                                    conferenceDetail = AudioConferenceDetail(0,
                                        resource.data.displayName,
                                        resource.data.extensionNumber,
                                        resource.data.adminPIN,
                                        resource.data.userPIN,
                                        resource.data.externalPhoneNumbers,
                                        conferencesItem.serviceNumber)
                                }
                            }
                            // Only the loader is hidden here; the content view keeps whatever
                            // visibility it had before.
                            Status.ERROR -> {
                                Log.e("ConferenceDetailFragment", "Error getConferenceDetails: ${resource.message}")
                                binding.conferenceDetailLoading.visibility = View.GONE
                                binding.conferenceDetailsError.visibility = View.VISIBLE
                            }
                            // Hides both content and error so that only the loader shows while a
                            // request runs.
                            Status.LOADING -> {
                                binding.nestedScrollViewConferenceDetail.visibility = View.GONE
                                binding.conferenceDetailsError.visibility = View.GONE
                                binding.conferenceDetailLoading.visibility = View.VISIBLE
                            }
                        }
                    }
                })
	}


	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Keyed to this fragment, so the lists and repository survive configuration changes with
        // the fragment.
        conferenceDetailViewModel = ViewModelProviders.of(this, factory).get(ConferenceDetailViewModel::class.java)

		// Throws if the "Item" argument is missing or is not an AudioConference, so newInstance's
		// bundle is required.
		conferencesItem = requireArguments().get("Item") as AudioConference

		observeConferenceDetails()

		setTitle(conferencesItem.displayName)
		// Draws the count stored in the argument; the registry check follows in onResume.
		updateMemberCount()
		// A tapped number places a call labelled with the conference's display name.
		numberAdapter = ConferenceDetailNumberAdapter(
        		conferenceDetailViewModel.numberItems,
        		requireContext()
        ) { callNumber: String ->
            placeCall(CallInfo(conferencesItem.displayName, callNumber))
        }

		binding.conferenceDetailNumberRv.apply {
			layoutManager = LinearLayoutManager(context).apply {
			}
			adapter = numberAdapter
		}

		pinAdapter = ConferenceItemAdapter(
				conferenceDetailViewModel.nameItems,
				requireContext()
		)

		binding.conferenceDetailPinRv.apply {
			layoutManager = LinearLayoutManager(context).apply {
			}
			adapter = pinAdapter
		}

        binding.conferenceDetailsErrorRetry.setOnClickListener( ConferenceDetailClickListener
			(this@ConferenceDetailFragment))

		// The delete button reports the service number through onSubscribeFailed on the host's
		// conferenceUpdateListener, which must be set before any click.
		// The binding keeps the delete button in its title field.
		binding.title.setOnClick {
			conferenceUpdateListener.onSubscribeFailed(conferencesItem.serviceNumber)
		}

	}

	/**
	 * A null count is treated as "0". At 0 the label reads "no participants" with a grey icon.
	 * Otherwise the count is prefixed to the singular or plural string, so 1 gives "1 " plus the
	 * one-participant text and 3 gives "3 " plus the plural, with a green icon.
	 */
	private fun updateMemberCount() {
		val memberCount = conferencesItem.memberCount  ?: "0"

		// toInt throws if memberCount is set to a non-numeric string.
		val count = memberCount.toInt()
		if (count == 0) {
			conference_detail_lbl_members.apply {
				text = getString(R.string.conference_item_no_participants)
			}
			conference_detail_img_member.apply {
				setColorFilter(resources.getColor(R.color.colorGrey, null))
			}
			conference_detail_img_member.apply {
				contentDescription =
						getString(R.string.content_description_bfl_status_unavailable)
			}
		} else {
			conference_detail_lbl_members.apply {
				text = "$count ${
                if (count == 1) {
                    getString(R.string.conference_item_one_participant)
                } else {
					getString(R.string.conference_item_participant)
                }
                }"
			}
			conference_detail_img_member.apply {
				setColorFilter(resources.getColor(R.color.colorGreen, null))
			}
			conference_detail_img_member.apply {
				contentDescription =
						getString(R.string.content_description_bfl_status_available)
			}
		}
	}

	private fun syncMemberCount() {
		val memberCount = conferencesItem.memberCount ?: "0"

		val count = memberCount.toInt()
		// Looks the conference up by name in the shared registry, not by service number.
		val conference = ConferenceRegistry.findConferenceByName(conferencesItem.getName())
		// If the registry has no entry, a nonzero count is reset to "0". If it has one whose size
		// differs, the size is copied in. Example: a stored "2" with a registered size of 5
		// becomes "5", while absent with "0" stays unchanged.
		if (conference == null && count != 0) {
			conferencesItem.memberCount = "0"
		} else if (conference != null && count != conference.size) {
			conferencesItem.memberCount = conference.size.toString()
		}
		// Re-renders in every case, even when the count did not change.
		updateMemberCount()
	}

}
