/*
 * An abstract call forwarding tab that lists possible destinations for one forwarding rule, marks
 * the rule's current destination, and writes changes back to the server. Subclasses supply the
 * views, and decide how a Rule stores its destination, its active flag and its afdId. onCreateView
 * wires the switch, then onViewCreated builds the adapter, observes the view-model selections and
 * the shared profile, and calls loadDestinations, which ends by calling
 * loadDataDestinationsListener.onTabFragmentReady. A click on a destination or a change of the
 * switch edits the profile's rule in place, and saveRule persists it. On success, saveRule stores
 * the rule as the profile's first rule and activates the profile if it is inactive.
 */
package com.nordemex.elnezo.ui.main.settings.callforward.shared

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.SwitchCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nordemex.elnezo.core.datamodel.callforward.Destination
import com.nordemex.elnezo.core.datamodel.callforward.Profile
import com.nordemex.elnezo.core.datamodel.callforward.Rule
import com.nordemex.elnezo.core.network.Status
import com.nordemex.elnezo.ui.main.settings.callforward.search.shared.DestinationSearchViewPagerTab
import app.phonebook.AppUtils
import app.datasource.ElnezoRepository
import app.contacts.local.LocalContactService
import app.ui.call.BaseMessageFragment
import app.factories.shared.ValueCallback
import app.factories.callforward.shared.CallForwardingTabListener
import app.factories.callforward.shared.DestinationSelectListener
import app.factories.callforward.shared.ProfileActivationObserver
import app.factories.callforward.shared.SearchTabsListener
import java.io.Serializable
import java.util.EnumSet
import javax.inject.Inject
import mobile.app.sunrise.cloudpbx.R

/**
 * layoutId is what onCreateView inflates into binding. currentTabPosition is only passed on to the
 * search listener, so it can tell which tab asked for a search.
 */
abstract class CallForwardingBaseTabFragment<Binding : ViewDataBinding>(
        @LayoutRes private val layoutId: Int,
        var currentTabPosition : CallForwardingFragmentTabPosition) : BaseMessageFragment(), ValueCallback, DestinationSelectListener {

    @Inject
    lateinit var localContactService: LocalContactService

    companion object {
        const val EMPTY_INDEX = 0
    }

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    /**
     * Assigned in onCreateView, so reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: Binding
    /**
     * Created in onViewCreated; updateSelection and onDestinationsLoaded use it, so they must not
     * run before the view exists.
     */
    lateinit var mAdapter: CallForwardingDestinationAdapter

    /**
     * Must be set before onViewCreated, because loadDestinations calls it on both of its paths and
     * would otherwise throw. openDestinationSearchListener, by contrast, is checked with
     * isInitialized before use.
     */
    lateinit var loadDataDestinationsListener: CallForwardingTabListener
    lateinit var openDestinationSearchListener: SearchTabsListener

    @Inject
    lateinit var dataRepository : ElnezoRepository

    val viewModel: CallForwardingDestinationViewModel by viewModels { factory }
    /**
     * Scoped to the parent fragment, so every tab under the same parent reads and edits one
     * profile. requireParentFragment throws if this fragment has no parent.
     */
    val viewModelProfile: CallForwardingProfileViewModel by viewModels({ requireParentFragment() }, { factory })

    /**
     * Reacts to the user flipping the rule's switch: it sets the rule's active flag, saves it and
     * then publishes the edited profile locally without waiting for the save result.
     */
    private val checkedChangeListener = object : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(switch: CompoundButton, isChecked: Boolean) {


            val profile = viewModelProfile.profile ?: return
            val profileDestinationRule = viewModelProfile.getProfileDestinationRule() ?: return

            // updateProfileUi sets isChecked from code, which also fires this listener. When the
            // rule already has that state, the listener stops here, so nothing is saved twice.
            if (isRuleActive(profileDestinationRule) == isChecked) return

            setRuleActive(profileDestinationRule, isChecked)
            saveRule(profile, profileDestinationRule)
            onRuleUpdated(isChecked, profile, profileDestinationRule)

            // The edited rule goes into the first slot of the profile's rules, the same slot
            // updateProfileUi reads back.
            profile.rules[0] = profileDestinationRule
            viewModelProfile.updateProfile(profile)
        }
    }

    override fun onDestinationClicked(item: Destination) {
        // Entries whose discriminator is empty or one of the two ".empty" markers are ignored, so
        // clicking them saves nothing.
        if (item.discriminator.isEmpty() || item.discriminator == "CONTACT.phonenumber.empty" || item.discriminator == "EXTERNAL.phonenumber.empty") return
        val profile = viewModelProfile.profile ?: return
        val profileDestinationRule = viewModelProfile.getProfileDestinationRule() ?: return

        setRuleAfdId(profileDestinationRule, item.afdId)
        setRuleDestination(profileDestinationRule, item)

        // For items whose isPreselectableCFDiscriminator is false, the choice is also cached in
        // the view model. That change fires a RefreshObserver, which rebuilds the list and the
        // selection.
        if(!item.isPreselectableCFDiscriminator()){
            if ((AppUtils.isExternalWithoutPhonebook(item))){
                viewModel.selectExternal(item)
            }else{
                viewModel.selectContact(item)
            }
        }

        saveRule(profile, profileDestinationRule)
    }

    /**
     * The abstract accessors below let this class read and write a rule without knowing which rule
     * field a given tab uses.
     */
    abstract fun findDestination(rule: Rule): Destination?
    abstract fun isRuleActive(rule:Rule): Boolean
    /**
     * Used both to find the selected row in updateSelection and to decide whether the switch is
     * enabled.
     */
    abstract fun getRuleAfdId(rule: Rule): Int?
    abstract fun getSwitch() : SwitchCompat
    abstract fun getRuleTextView() : TextView
    abstract fun getProgressView():View
    abstract fun getLoadingView():View
    abstract fun getEmptyView() : View
    abstract fun getInfoButton() : View

    /**
     * Hook called after saveRule has started the request, but before the profile is updated
     * locally.
     */
    open fun onRuleUpdated(isChecked: Boolean,
                           profile: Profile,
                           rule: Rule){}

    abstract fun setRuleDestination(rule: Rule, destination: Destination?)
    abstract fun setRuleActive(rule: Rule, isActive:Boolean?)
    abstract fun setRuleAfdId(rule: Rule, afdId:Int?)

    /**
     * Opens the destination search with a set of tabs fitting the chosen destination; the position
     * argument is not used. The cast throws ClassCastException if the item is not a Destination.
     */
    override fun onValueSelected(item: Serializable, position: Int?) {
        val destination = item as Destination

        if(!this::openDestinationSearchListener.isInitialized){
            Log.e("CallForwardingBaseTabFragment","openDestinationSearchListener is not set")
            return
        }

        if (viewModelProfile.profile == null) {
            return
        }

        // An external number without a phonebook entry, or the empty external marker, gets only
        // the Phone tab; anything else gets the Contact, VoiceMail and Group tabs.
        if(!AppUtils.isExternalWithoutPhonebook(destination) &&
            destination.discriminator != "EXTERNAL.phonenumber.empty") {
            openDestinationSearchListener
                    .onTabsSelected(EnumSet.of(DestinationSearchViewPagerTab.Contact,
                            DestinationSearchViewPagerTab.VoiceMail,
                            DestinationSearchViewPagerTab.Group),currentTabPosition)

        } else {
            openDestinationSearchListener
                    .onTabsSelected(EnumSet.of(DestinationSearchViewPagerTab.Phone), currentTabPosition)
        }
    }



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate<Binding>(inflater, layoutId, container, false)
        // This lets LiveData expressions in the layout update while the view is alive.
        binding.lifecycleOwner = viewLifecycleOwner
        // The listener is attached before onBindingReady runs, so a subclass hook that sets the
        // switch state will go through the guard in checkedChangeListener.
        getSwitch().setOnCheckedChangeListener(checkedChangeListener)
        onBindingReady()
        return binding.root
    }

    override fun onDestroyView() {
        // Drops the observers added in onViewCreated before the view goes away.
        viewModel.selectedContactDestination.removeObservers(viewLifecycleOwner)
        viewModel.selectedExternalDestination.removeObservers(viewLifecycleOwner)
        viewModel.selectedBusyDestination.removeObservers(viewLifecycleOwner)
        viewModel.selectedVoiceMailDestination.removeObservers(viewLifecycleOwner)
        viewModelProfile.profileLiveData.removeObservers(viewLifecycleOwner)
        super.onDestroyView()
    }

    /**
     * Any new value on the LiveData it watches makes it clear and repopulate the view-model list,
     * then re-mark the current rule's destination. index is stored but not read. owner must be a
     * CallForwardingBaseTabFragment, or the cast throws.
     */
    private class RefreshObserver(private val index: Int, val owner: Any) : androidx.lifecycle.Observer<Destination?> {
        override fun onChanged(t: Destination?) {
            (owner as CallForwardingBaseTabFragment<*>).apply {
                viewModel.clearDestinations()
                viewModel.populateDestinations()
                updateSelection(viewModelProfile.getProfileDestinationRule())
            }
        }
    }

    /**
     * The order matters here: the adapter must exist before the observers are added, because
     * LiveData delivers a value it already holds when observation starts, and the observers call
     * updateSelection, which uses mAdapter.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        mAdapter = CallForwardingDestinationAdapter(
                viewModel.items,
                requireContext(),
                this,
                localContactService)
        mAdapter.clickListener = this
        mAdapter.selectDestinationListener = this

        getRecyclerView().run {
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
        }

        getInfoButton().setOnClickListener {
            loadDataDestinationsListener.onTabFragmentReady(this@CallForwardingBaseTabFragment)
        }

        viewModel.selectedBusyDestination.observe(
                viewLifecycleOwner,
                CallForwardingBaseTabFragment.RefreshObserver(0, this)
        )
        viewModel.selectedVoiceMailDestination.observe(
                viewLifecycleOwner,
                CallForwardingBaseTabFragment.RefreshObserver(1, this)
        )
        viewModel.selectedContactDestination.observe(
                viewLifecycleOwner,
                CallForwardingBaseTabFragment.RefreshObserver(2, this)
        )
        viewModel.selectedExternalDestination.observe(
                viewLifecycleOwner,
                CallForwardingBaseTabFragment.RefreshObserver(3, this)
        )
        // Every profile change re-runs updateProfileUi, which syncs the switch, the text view and
        // the selected row.
        viewModelProfile.profileLiveData.observe(viewLifecycleOwner, androidx.lifecycle.Observer(::updateProfileUi))


        // When loadDestinations has to fetch, the result arrives later, so the empty-view check
        // below sees the list as it is at this moment.
        loadDestinations()
        if (viewModel.items.isEmpty()){
            getEmptyView().visibility = View.VISIBLE
        }else{
            getEmptyView().visibility = View.GONE
        }
    }

    /**
     * Shows the loading view, hides the progress and empty views, and clears the view-model list.
     */
    open fun onDestinationsLoading() {
        getProgressView().visibility = View.GONE
        getLoadingView().visibility = View.VISIBLE
        getEmptyView().visibility = View.GONE
        viewModel.clearDestinations()
    }

    /**
     * With data, the destinations are set up with display names taken from string resources, the
     * list is rebuilt, the rule's destination is cached and the row is selected. A null or empty
     * list shows the empty view.
     */
    open fun onDestinationsLoaded(data: List<Destination>?) {
        getLoadingView().visibility = View.GONE
        if(data != null){
            with(viewModel) {
                /**
                 * Get default phone number and contact displayname from strings
                 */
                val defaultPhoneNumberDisplayname = getString(R.string.callforwarding_default_phone_number_displayname)
                val defaultContactDisplayname = getString(R.string.callforwarding_default_contact_displayname)
                setupDestinations(data, defaultPhoneNumberDisplayname, defaultContactDisplayname)
                clearDestinations()
                populateDestinations()

                val rule = viewModelProfile.getProfileDestinationRule()
                // This may fire the RefreshObservers, which rebuild the list again;
                // updateSelection then sets the final selected row.
                cacheRuleDestinations(rule)
                updateSelection(rule)
            }
            if (data.isEmpty()) {
                getEmptyView().visibility = View.VISIBLE
            }
        }else{
            getEmptyView().visibility = View.VISIBLE
        }
        mAdapter.notifyDataSetChanged()
    }

    abstract fun getRecyclerView(): RecyclerView

    open fun onBindingReady() {}

    /**
     * Fetches the profiles only when the shared view model lacks a profile or a destination rule.
     * Otherwise it reuses the cached profile. Both paths then call onTabFragmentReady.
     */
    fun loadDestinations() {
        if (viewModelProfile.profile == null || viewModelProfile.getProfileDestinationRule() == null) {

            viewModelProfile.fetchProfiles().observe(viewLifecycleOwner, androidx.lifecycle.Observer { result ->
                when (result?.status) {
                    Status.SUCCESS -> {
                        result.data?.let {
                            // Only the first profile is used. An empty list gives
                            // updateProfile(null), so the switch and text view end up disabled.
                            val profile = if (it.isNotEmpty()) it[0] else null
                            viewModelProfile.updateProfile(profile)
                            getLoadingView().visibility = View.GONE
                            loadDataDestinationsListener.onTabFragmentReady(this)
                        }
                    }
                    Status.LOADING -> {
                        viewModel.clearDestinations()
                        getEmptyView().visibility = View.GONE
                        getLoadingView().visibility = View.VISIBLE
                    }
                    Status.ERROR -> {
                        Log.e("CallForwardingBaseTabFragment", "Error retrieving call forwarding profiles: ${result.message}")
                        getEmptyView().visibility = View.VISIBLE
                        getLoadingView().visibility = View.GONE
                    }
                    else -> {}
                }
            })
        } else {
            //at this point profile and rule are not null
            val profile = viewModelProfile.profile
            // The cached profile goes back through updateProfile, the same call the fetch path
            // makes, so both paths leave the view model in the same state.
            viewModelProfile.updateProfile(profile)
            getLoadingView().visibility = View.GONE
            loadDataDestinationsListener.onTabFragmentReady(this)
        }
    }

    /**
     * The selected row is the first item whose afdId equals the rule's afdId, or -1 if none
     * matches. For example, items with afdIds 5, 9 and 12 and a rule afdId of 9 give row 1. With a
     * null rule, the comparison is against null.
     */
    open fun updateSelection(checkedDestinationRule: Rule?) {
        with(viewModel) {
            clearDestinations()
            populateDestinations()

            mAdapter.selectedPosition = items.indexOfFirst { destination ->
                destination.afdId == checkedDestinationRule?.let {
                    getRuleAfdId(it)
                }
            }
            mAdapter.notifyItemRangeChanged(0, mAdapter.itemCount)
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * The rule shown is always the profile's first rule, or null when there is no profile or it
     * has no rules.
     */
    open fun updateProfileUi(profile: Profile?) {
        val profileDestinationRule = profile?.let {
            if (it.rules.isNotEmpty()) it.rules[0] else null
        }
        getSwitch().apply {
            // The switch is enabled only when the profile, the rule and the rule's afdId all
            // exist. It is checked only when the rule exists and is active.
            isEnabled = profile != null && profileDestinationRule != null && getRuleAfdId(profileDestinationRule) != null
            isChecked = profileDestinationRule != null && isRuleActive(profileDestinationRule)
        }
        getRuleTextView().apply {
            isEnabled = profile != null && profileDestinationRule != null
        }
        updateSelection(profileDestinationRule)
    }

    fun saveRule(profile: Profile, rule: Rule) {
        // A rule without a profile id is given the id of the profile passed in before sending.
        if(rule.profileId == null){
            rule.profileId = profile.id
        }
        // Observed with the fragment itself as owner rather than viewLifecycleOwner.
        dataRepository.updateCallforwardingRule(rule).observe(this, androidx.lifecycle.Observer { result ->
            when (result?.status) {
                Status.SUCCESS -> {
                    result.data?.let {
                            // On success, the saved destination is cached in the view model and
                            // the rule is copied into the current profile's first slot.
                            cacheRuleDestinations(rule)
                            if(!viewModelProfile.profile?.rules.isNullOrEmpty()){
                                //update profile
                                viewModelProfile.profile?.let {
                                    it.rules[0] = rule
                                    viewModelProfile.updateProfile(it)
                                    //activate profile
                                    if(viewModelProfile.profile != null && !viewModelProfile.profile!!.active
                                            && viewModelProfile.getProfileDestinationRule() != null) {
                                        // Activation runs only when the profile is inactive and
                                        // still has a destination rule; ProfileActivationObserver
                                        // handles the result.
                                        dataRepository.activateCallforwardingProfile(viewModelProfile.profile!!.id)
                                                .observe(this@CallForwardingBaseTabFragment,
                                                        ProfileActivationObserver(viewModelProfile.profile!!,
                                                                viewModelProfile.getProfileDestinationRule()!!))
                                    }
                                }
                            }
                    }
                    // The loading view is hidden on success even when the response has no data.
                    getLoadingView().visibility = View.GONE
                }
                Status.LOADING -> {
                    getLoadingView().visibility = View.VISIBLE
                }
                Status.ERROR -> {
                    Log.e("CallForwardingBaseTabFragment", "Error updating call forwarding profiles: ${result.message}")
                    getLoadingView().visibility = View.GONE
                    // The rule was changed locally before the save, so the profile is loaded again
                    // to bring the switch and the rule back to the stored state.
                    viewModelProfile.fetchProfiles().observe(this, androidx.lifecycle.Observer { reload ->
                        if (reload?.status == Status.SUCCESS) {
                            // Same rule as in loadDestinations: the first profile is used, and an
                            // empty list gives null.
                            reload.data?.let { viewModelProfile.updateProfile(if (it.isNotEmpty()) it[0] else null) }
                        }
                    })
                }
                else -> {}
            }
        })
    }

    /**
     * Stores the rule's destination in the view-model slot that matches its kind. A null rule, or
     * a rule with no destination, changes nothing.
     */
    fun cacheRuleDestinations(profileDestinationsRule: Rule?) {
        if(profileDestinationsRule == null){
            return // nothing to cache
        }

        val destination = findDestination(profileDestinationsRule)

        if(destination != null){

            // These are separate checks rather than else-if branches, so a destination that
            // matches more than one test is passed to each matching select call.
            if (destination.discriminator == "BUSY") {
                viewModel.selectBusy(destination)
            }
            if (destination.discriminator == "HANGUP") {
                viewModel.selectHangup(destination)
            }
            if ((AppUtils.isExternalWithoutPhonebook(destination))){
                viewModel.selectExternal(destination)
            }
            if (destination.isUsersVoicemail) {
                viewModel.selectVoiceMail(destination)
            }
            // Externals without a phonebook entry are left out here, so they are never cached as a
            // contact as well.
            if(!destination.isPreselectableCFDiscriminator() && !AppUtils.isExternalWithoutPhonebook(destination)){
                viewModel.selectContact(destination)
            }
        }
    }
}
