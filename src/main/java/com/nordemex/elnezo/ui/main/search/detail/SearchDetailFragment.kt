/*
 * Shows the details of one search result, which is passed in the fragment arguments under "Item".
 * A plain result gets a list of callable numbers. An audio conference subscription gets its
 * dial-in numbers and PINs, fetched from the repository. onViewCreated reads the item, creates the
 * view model and picks one of these two paths. On the conference path, the adapters are bound to
 * the view model's mutable lists, and loadConferenceDetail then switches the loading, error and
 * detail layouts by resource status. Subscribing and unsubscribing both show a snackbar with undo,
 * and the shared undoRequested flag decides, when the snackbar reports an event, whether a
 * deletion runs or the details reload.
 */
package com.nordemex.elnezo.ui.main.search.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.nordemex.elnezo.core.datamodel.call.CallInfo
import com.nordemex.elnezo.core.datamodel.conference.AudioConferenceData
import com.nordemex.elnezo.core.datamodel.conference.AudioConferenceDetail
import com.nordemex.elnezo.core.network.Status
import com.nordemex.elnezo.ui.main.search.shared.SearchItem
import com.nordemex.elnezo.ui.main.search.shared.SearchType
import app.conference.detail.adapter.ConferenceItemAdapter
import app.conference.detail.adapter.ConferenceDetailNumberAdapter
import app.conference.subscribe.SubscribeConferenceDialogFragment
import app.conference.subscribe.SubscribeConferenceListener
import app.factories.search.detail.ConferenceResultObserver
import app.factories.search.detail.FragmentExtensionObserver
import app.factories.search.detail.SearchDetailAdapter
import app.factories.shared.BaseExtensionFragment
import app.phonebook.AppUtils
import app.ui.call.SnackbarCallback
import com.nordemex.elnezo.ui.main.shared.setOnClick
import app.ui.tooltip.blf.BlfStatusView
import mobile.app.sunrise.cloudpbx.R
import javax.inject.Inject

class SearchDetailFragment : BaseExtensionFragment(),
    SubscribeConferenceListener {

    val lifecycleHelper: BlfStatusView = BlfStatusView()
    /**
     * Set from the "Item" argument in onViewCreated. That runs before onResume and before any
     * click handler that dereferences this with !!.
     */
    var searchItem: SearchItem? = null
    private lateinit var searchItems: List<SearchItem>
    /**
     * Holds the detail built from the last successful load. The same object is stored on the view
     * model, which is what onResume and the delete button read.
     */
    private var conferenceDetail: AudioConferenceDetail? = null


    /**
     * Shared by both snackbars. The undo action sets it to true, and each snackbar callback reads
     * it and then resets it to false. For example, tapping undo after subscribing makes the
     * callback delete the subscription and clear the flag.
     */
    var undoRequested: Boolean = false

    /**
     * Receives onSubscribed after every successful conference load. Because it is lateinit, it has
     * to be assigned before any load succeeds.
     */
    lateinit var conferenceUpdateListener: SubscribeConferenceListener
    /**
     * The subscribe dialog is shown through childFragmentManager in onViewCreated. When it
     * attaches, it gets this fragment as its update listener, so its outcome reaches onSubscribed
     * or onSubscribeFailed here.
     */
    override fun onAttachFragment(childFragment: Fragment) {
        if (childFragment is SubscribeConferenceDialogFragment) {
            childFragment.setUpdateListener(this)
        }
    }

    companion object {
        /**
         * Sends the network delete for the subscription and passes the result to a
         * ConferenceResultObserver. That observer is tied to the fragment's own lifecycle, not the
         * view's, so it stays registered until the fragment is destroyed. The service number must
         * be a decimal integer, because toInt throws NumberFormatException for anything else.
         */
        private fun deleteConferenceSubscription(fragment: SearchDetailFragment, serviceNumber: String) {
            fragment.dataRepository.network.deleteConferenceAudioSubscriptionService(serviceNumber.toInt())
                .observe(fragment, ConferenceResultObserver(fragment))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        (activity?.findViewById<Toolbar>(R.id.toolbar) as Toolbar?)?.collapseActionView()
        // The base class's return value is ignored, and the layout inflated below becomes the
        // fragment's view.
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_search_detail, container, false)

    }

    override fun onDestroy() {

        extensionListener.getVoicecontrolExtensions().removeObservers(this)

        super.onDestroy()

    }

    /**
     * Reverses the toolbar swap from onResume, so the screen underneath gets its search toolbar
     * back.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        (activity?.findViewById<Toolbar>(R.id.toolbar) as Toolbar?)?.visibility = View.GONE
        (activity?.findViewById<Toolbar>(R.id.toolbar_search) as Toolbar?)?.visibility = View.VISIBLE
    }

    /**
     * Shows the main toolbar in place of the search toolbar, then sets the title for the kind of
     * item being shown.
     */
    override fun onResume() {
        super.onResume()
        (activity?.findViewById<Toolbar>(R.id.toolbar) as Toolbar?)?.visibility = View.VISIBLE
        (activity?.findViewById<Toolbar>(R.id.toolbar_search) as Toolbar?)?.visibility = View.GONE

        // For conference subscriptions, the title is the conference display name, but only once a
        // load has succeeded. Before that, the title is left unchanged here, and
        // loadConferenceDetail sets it on success.
        if (searchItem!!.isAudioSubscriptions) {
            searchDetailViewModel.conferenceDetail?.let { setTitle(it.displayName) }
        } else {
            // Shown as the title when the item is not an audio subscription. NFON_CENTREX and WWW
            // reuse the NFON label, and each search type shares the label of its filter. "No Type"
            // appears only when the item has no type.
            val type = when (searchItem?.type) {
                SearchType.LOCAL -> context?.resources!!.getString(R.string.fragment_search_filter_local)
                SearchType.GROUP -> context?.resources!!.getString(R.string.fragment_search_filter_group)
                SearchType.HISTORY -> context?.resources!!.getString(R.string.fragment_search_filter_history)
                SearchType.ALL -> context?.resources!!.getString(R.string.fragment_search_filter_all)
                SearchType.CONFERENCES -> context?.resources!!.getString(R.string.fragment_search_filter_conferences)
                SearchType.NFON -> context?.resources!!.getString(R.string.fragment_search_filter_nfon)
                SearchType.EXTENSIONS -> context?.resources!!.getString(R.string.fragment_search_filter_extensions)
                SearchType.SUBSCRIBED_CONFERENCES -> context?.resources!!.getString(R.string.fragment_search_filter_subscribedconferences)
                SearchType.NFON_CENTREX -> context?.resources!!.getString(R.string.fragment_search_filter_nfon)
                SearchType.CDR -> context?.resources!!.getString(R.string.fragment_search_filter_history)
                SearchType.WWW -> context?.resources!!.getString(R.string.fragment_search_filter_nfon)
                SearchType.PHONE, SearchType.EXTENSION -> context?.resources!!.getString(R.string.fragment_search_filter_extensions)
                SearchType.PHONEBOOK -> context?.resources!!.getString(R.string.fragment_search_filter_phonebook)
                SearchType.AUDIO_AVAILABLE, SearchType.CONFERENCE -> context?.resources!!.getString(R.string.fragment_search_filter_conferences)
                SearchType.AUDIO_SUBSCRIPTIONS, SearchType.SUBSCRIBEDCONFERENCE -> context?.resources!!.getString(R.string.fragment_search_filter_subscribedconferences)
                SearchType.PHONENUMBER -> context?.resources!!.getString(R.string.fragment_search_filter_phonenumber)
                null -> "No Type"
            }

            setTitle(type)
        }
    }

    private lateinit var numberAdapter: ConferenceDetailNumberAdapter
    private lateinit var pinAdapter: ConferenceItemAdapter

    /**
     * Needs both the view and the view model. The adapters are handed the view model's own list
     * objects, which loadConferenceDetail later clears and refills in place. onSubscribed calls
     * this again, which builds fresh adapters over the same lists. Tapping a number places a call
     * under the item's name and does nothing if the name is null.
     */
    private fun initializeAdapters() {
        val phoneIconList = searchDetailViewModel.selectedNumbers
        numberAdapter = ConferenceDetailNumberAdapter(phoneIconList, requireContext()) { number ->
            searchItem?.name?.let { CallInfo(it, number) }?.let { callInfo -> placeCall(callInfo) }
        }
        with(requireView().findViewById<RecyclerView>(R.id.detail_search_conference_detail_number_rv)) {
            layoutManager = LinearLayoutManager(context)
            adapter = numberAdapter
        }

        val pinIconList = searchDetailViewModel.availableNumbers
        pinAdapter = ConferenceItemAdapter(pinIconList, requireContext())

        with(requireView().findViewById<RecyclerView>(R.id.detail_search_conference_detail_pin_rv)) {
            layoutManager = LinearLayoutManager(context)
            adapter = pinAdapter
        }

        requireView().findViewById<TextView>(R.id.detail_search_conference_details_error_retry)
            .setOnClick {
                // Retry simply runs the same load again for the item's service number.
                loadConferenceDetail(searchItem!!.serviceNumber)
            }
        requireView().findViewById<TextView>(R.id.detail_search_conference_detail_btn_delete)
            .setOnClick {
                // Passes the loaded conference's service number to onSubscribeFailed, which shows
                // the unsubscribed snackbar and deletes the subscription unless undo is tapped.
                // Nothing happens if no detail has loaded yet.
                searchDetailViewModel.conferenceDetail?.let { conferenceDetail ->
                    onSubscribeFailed(conferenceDetail.serviceNumber)
                }
            }
    }

    /**
     * Observes with viewLifecycleOwner, so updates stop once the view is destroyed, and each call
     * adds a new observer. LOADING shows the spinner and hides the result and error layouts. ERROR
     * hides everything except the error layout with its retry button. SUCCESS with null data and a
     * null status change nothing.
     */
    private fun loadConferenceDetail(serviceNumber: String) {
        dataRepository.getAudioConferenceService(serviceNumber.toInt())
            .observe(viewLifecycleOwner, Observer { conferenceResource ->
                when (conferenceResource?.status) {
                    Status.ERROR -> {
                        requireView().findViewById<ConstraintLayout>(R.id.detail_search_result).visibility =
                            View.GONE
                        requireView().findViewById<ConstraintLayout>(R.id.detail_search_conference_subscribed).visibility =
                            View.GONE
                        requireView().findViewById<ConstraintLayout>(R.id.detail_search_conference_detail_loading).visibility =
                            View.GONE
                        requireView().findViewById<ConstraintLayout>(R.id.detail_search_conference_details_error).visibility =
                            View.VISIBLE
                    }

                    Status.SUCCESS -> {
                        if (conferenceResource.data != null) {
                            // The cast throws ClassCastException if the resource carries any other
                            // type.
                            val conferenceData = conferenceResource.data as AudioConferenceData
                            // The view model's lists are cleared and refilled rather than replaced.
                            // The adapters were given these same lists in
                            // initializeAdapters, so notifyDataSetChanged below is enough to show
                            // them.
                            searchDetailViewModel.selectedNumbers.clear()
                            searchDetailViewModel.availableNumbers.clear()
                            // The extension number always comes first with the conference icon,
                            // followed by one row per external number. For example, extension 200
                            // with two external numbers gives three rows.
                            searchDetailViewModel.selectedNumbers.add(
                                Pair(
                                    R.drawable.ic_icon_conference_call_solid_black,
                                    conferenceData.extensionNumber
                                )
                            )
                            if (!conferenceData.externalPhoneNumbers.isNullOrEmpty()) {
                                for (item in conferenceData.externalPhoneNumbers) {
                                    searchDetailViewModel.selectedNumbers.add(
                                        Pair(
                                            R.drawable.ic_icon_call_solid_black,
                                            item
                                        )
                                    )
                                }
                            }
                            // A host PIN adds a crown row and switches the type label and icon to
                            // host. Without a host PIN, the label and icon keep whatever the
                            // layout defines. For example, an admin PIN and a user PIN give two
                            // rows with the crown first, while only a user PIN gives one row.
                            if (!conferenceData.adminPIN.isNullOrEmpty()) {
                                searchDetailViewModel.availableNumbers.add(
                                    Pair(
                                        R.drawable.ic_icon_crown_solid_black,
                                        conferenceData.adminPIN
                                    )
                                )
                                requireView().findViewById<TextView>(R.id.detail_search_conference_detail_lbl_type).text =
                                    getString(R.string.conference_detail_label_host)
                                requireView().findViewById<ImageView>(R.id.detail_search_conference_detail_img_type)
                                    .setImageResource(R.drawable.ic_icon_crown_solid_black)
                                requireView().findViewById<ImageView>(R.id.detail_search_conference_detail_img_type).contentDescription =
                                    getString(R.string.conference_detail_label_host)
                            }

                            if (conferenceData.userPIN.isNotEmpty()) {
                                searchDetailViewModel.availableNumbers.add(
                                    Pair(
                                        R.drawable.ic_icon_contact_solid_black,
                                        conferenceData.userPIN
                                    )
                                )
                            }
                            numberAdapter.notifyDataSetChanged()
                            pinAdapter.notifyDataSetChanged()

                            // The id is fixed at 0, and the service number is the one that was
                            // requested rather than one read from the response.
                            conferenceDetail =
                                AudioConferenceDetail(
                                    0L,
                                    conferenceData.displayName,
                                    conferenceData.extensionNumber,
                                    conferenceData.adminPIN,
                                    conferenceData.userPIN,
                                    conferenceData.externalPhoneNumbers,
                                    serviceNumber
                                )
                            // Stored on the view model so that onResume's title and the delete
                            // button can use it.
                            searchDetailViewModel.conferenceDetail = conferenceDetail

                            requireView().findViewById<ConstraintLayout>(R.id.detail_search_conference_detail_loading).visibility =
                                View.GONE
                            requireView().findViewById<ConstraintLayout>(R.id.detail_search_conference_subscribed).visibility =
                                View.VISIBLE
                            setTitle(conferenceData.displayName)
                            // Runs on every SUCCESS emission that carries data, including the
                            // reloads triggered after subscribing.
                            conferenceUpdateListener.onSubscribed(serviceNumber)
                        }
                    }
                    Status.LOADING -> {
                        requireView().findViewById<ConstraintLayout>(R.id.detail_search_result).visibility =
                            View.GONE
                        requireView().findViewById<ConstraintLayout>(R.id.detail_search_conference_details_error).visibility =
                            View.GONE
                        requireView().findViewById<ConstraintLayout>(R.id.detail_search_conference_detail_loading).visibility =
                            View.VISIBLE

                    }
                    null -> {}
                }
            })
    }

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // The view model is scoped to this fragment and built with the injected factory. It must
        // exist before initializeAdapters reads its lists.
        searchDetailViewModel = ViewModelProviders.of(this, factory).get(
            SearchDetailViewModel::class.java
        )
        // The cast throws if the "Item" argument is missing, so callers must always supply it.
        searchItem = arguments?.get("Item") as SearchItem
        searchItems = listOf(searchItem!!)

        // Registered with the view lifecycle, so it is removed when the view is destroyed.
        voicecontrolExtensionListObserver = FragmentExtensionObserver(this)
        extensionListener.getVoicecontrolExtensions().observe(viewLifecycleOwner, voicecontrolExtensionListObserver)


        requireView().findViewById<TextView>(R.id.item_element_title).text = searchItem?.name
        val contactSource = searchItem?.subtitle
        // The contact source row is made visible only for a subtitle that is not blank. Otherwise
        // it keeps the layout's default visibility.
        if (!contactSource.isNullOrBlank()) {
            requireView().findViewById<ConstraintLayout>(R.id.search_detail_contact_source).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.detail_search_result_contact_source).text = contactSource
        }

        // Conference subscriptions load their details from the network, while every other item
        // shows its own numbers directly.
        if (searchItem!!.isAudioSubscriptions) {
            initializeAdapters()
            loadConferenceDetail(searchItem!!.serviceNumber)
        } else {
            with(requireView().findViewById<RecyclerView>(R.id.search_detail_list)) {
                layoutManager = LinearLayoutManager(context)
                // The first callback places a call to the tapped number. The second hides the
                // keyboard and shows the subscribe dialog as a child tagged "Details", which is
                // what lets onAttachFragment connect its listener.
                adapter =
                    SearchDetailAdapter(
                        searchItem!!.numbers,
                        searchItem!!,
                        context,
                        { number ->
                            searchItem?.name?.let { CallInfo(it, number) }
                                ?.let { callInfo -> placeCall(callInfo) }
                        },
                        { name, serviceNumber ->
                            SubscribeConferenceDialogFragment.newInstance(
                                name,
                                serviceNumber
                            ).also {
                                AppUtils.hideSoftKeyboard(
                                    requireActivity(),
                                    this@SearchDetailFragment.view?.rootView
                                )
                                it.show(childFragmentManager, "Details")
                            }
                        })
            }
        }
    }

    private lateinit var searchDetailViewModel: SearchDetailViewModel

    /**
     * Rebuilds the adapters, then shows the subscribed snackbar. The real follow-up work is done
     * in the snackbar callback, based on undoRequested.
     */
    override fun onSubscribed(serviceNumber: String) {
        initializeAdapters()
        showSnackbar(
            getString(R.string.fragment_subscription_conference_subscribed),
            getString(R.string.undo),
            requireView().rootView.findViewById<View>(R.id.activity_main),
            View.OnClickListener {
                // Only records the choice, and the snackbar callback acts on it.
                undoRequested = true
            },
            object : SnackbarCallback() {
                override fun onSnackbarEvent(transientBottomBar: Snackbar?, event: Int) {
                    // Undo removes the subscription again; otherwise the details are reloaded
                    if (undoRequested)
                        deleteConferenceSubscription(
                            this@SearchDetailFragment,
                            serviceNumber
                        )
                    else {
                        // The callback can fire after the view is gone, and loadConferenceDetail
                        // needs both the view and its lifecycle owner.
                        if (this@SearchDetailFragment.view != null)
                            loadConferenceDetail(serviceNumber)
                    }
                    // Cleared so the next snackbar starts without a stale undo.
                    undoRequested = false
                }
            })
    }

    /**
     * Shows the unsubscribed message straight away but waits to delete until the snackbar reports
     * an event, so tapping undo keeps the subscription. The delete button in initializeAdapters
     * also comes through here.
     */
    override fun onSubscribeFailed(serviceNumber: String) {
        showSnackbar(
            getString(R.string.conference_details_unsubscribed),
            getString(R.string.undo),
            requireView().rootView.findViewById<View>(R.id.activity_main),
            View.OnClickListener {
                undoRequested = true
            },
            object : SnackbarCallback() {
                override fun onSnackbarEvent(transientBottomBar: Snackbar?, event: Int) {
                    // The subscription is only deleted when undo was not chosen
                    if (!undoRequested)
                        deleteConferenceSubscription(
                            this@SearchDetailFragment,
                            serviceNumber
                        )
                    // Cleared so a later snackbar does not inherit this undo choice.
                    undoRequested = false
                }
            })
    }
}
