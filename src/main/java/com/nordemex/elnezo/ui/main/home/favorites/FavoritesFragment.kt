/*
 * Shows the function keys as a list and turns row taps into calls. onViewCreated builds the
 * adapter with a callback that picks the number and name of a key and places either a normal call
 * or a pickup call. loadFavorites is the single load path: refresh, retry, and both connectivity
 * callbacks call it. Its LiveData status switches between loader, list, empty and error views.
 * After a successful load, the extension states are requested and handed to one observer that is
 * built once per view.
 */
package com.nordemex.elnezo.ui.main.home.favorites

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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.factories.home.favorites.ExtensionStatusObserver
import app.factories.home.favorites.FavoritesAdapter
import app.factories.shared.BaseExtensionFragment
import app.factories.shared.CardItemOpenedListener
import app.factories.shared.ScrollToPositionRunnable
import app.ui.binding.FavoritesBindingImpl
import com.nordemex.elnezo.core.datamodel.call.CallInfo
import com.nordemex.elnezo.core.network.Status
import com.nordemex.elnezo.ui.main.shared.ExtendedFABViewModel
import javax.inject.Inject
import mobile.app.sunrise.cloudpbx.R

/**
 * Home tab 0: the user's function keys (favorites) from the backend online and from the database
 * offline, with the BLF state of their extensions. A tap on the call button calls the key; the
 * pickup button of a ringing key picks the call up.
 */
@SuppressLint("NotifyDataSetChanged")
class FavoritesFragment : BaseExtensionFragment(false), CardItemOpenedListener {

    /**
     * Set in onCreateView; getRecyclerView throws before that.
     */
    private lateinit var binding: FavoritesBindingImpl

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    private val viewModel: FavoritesViewModel by viewModels { factory }
    private val extendedFabViewModel: ExtendedFABViewModel by activityViewModels()

    /**
     * lateinit and assigned in onViewCreated; the companion getter throws
     * UninitializedPropertyAccessException if it is called earlier.
     */
    lateinit var favoritesAdapter: FavoritesAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_favorites, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        favoritesAdapter = FavoritesAdapter(requireContext(), viewModel.items, this) { item, pickup ->
            val functionKey = item.functionKey
            // The first non-null field wins. For example, a null formatPlain with functionCode
            // "*55" gives "*55", and a key with all three null gives "".
            val number = functionKey.formatPlain ?: functionKey.functionCode ?: functionKey.extensionNumber ?: ""
            // A key without a display name is labelled with its number.
            val name = functionKey.displayName ?: number
            if (pickup) {
                // Directed pickup of the ringing extension.
                placeCall(CallInfo(name, PICKUP_PREFIX + (functionKey.extensionNumber ?: number)))
            } else {
                placeCall(CallInfo(name, number))
            }
        }
        getRecyclerView().layoutManager = LinearLayoutManager(context)
        getRecyclerView().adapter = favoritesAdapter

        // Built once per view and reused by every successful load below.
        voicecontrolExtensionListObserver = ExtensionStatusObserver(this)

        view.findViewById<SwipeRefreshLayout>(R.id.favorites_refreshlayout).apply {
            setOnRefreshListener { loadFavorites() }
            setColorSchemeColors(resources.getColor(R.color.colorPrimary, context?.theme))
        }
        view.findViewById<View>(R.id.favorite_error_retry).setOnClickListener { loadFavorites() }
    }

    /**
     * The add-conference button belongs to the conferences tab; the pager resumes this page when
     * it becomes the current one.
     */
    override fun onResume() {
        super.onResume()
        extendedFabViewModel.hide()
    }

    /**
     * Both connectivity changes reload the list: from the backend online, from the database
     * offline.
     */
    override fun onOnline() {
        view?.findViewById<View>(R.id.offline_banner)?.visibility = View.GONE
        loadFavorites()
    }

    override fun onOffline() {
        view?.findViewById<View>(R.id.offline_banner)?.visibility = View.VISIBLE
        loadFavorites()
    }

    fun loadFavorites() {
        // Connectivity callbacks can arrive without a view, so they return here;
        // viewLifecycleOwner would also throw without one.
        val root = view ?: return
        val refreshLayout = root.findViewById<SwipeRefreshLayout>(R.id.favorites_refreshlayout)
        val loading = root.findViewById<View>(R.id.favorites_loading)
        val empty = root.findViewById<View>(R.id.favorites_empty)
        val error = root.findViewById<View>(R.id.favorites_error)
        // Every call adds another observer to the LiveData returned by getFunctionKeys.
        dataRepository.getFunctionKeys().observe(viewLifecycleOwner, Observer { resource ->
            when (resource?.status) {
                Status.SUCCESS -> {
                    refreshLayout.isRefreshing = false
                    loading.visibility = View.GONE
                    // Null data counts as an empty list, so the empty view is shown.
                    val data = resource.data ?: emptyList()
                    viewModel.updateFavorites(data)
                    // The whole list is redrawn after the view model takes the new data.
                    favoritesAdapter.notifyDataSetChanged()
                    empty.visibility = if (data.isEmpty()) View.VISIBLE else View.GONE
                    // The BLF states of the extensions are copied onto the new items.
                    extensionListener.getVoicecontrolExtensions()
                        .observe(viewLifecycleOwner, voicecontrolExtensionListObserver)
                }
                Status.ERROR -> {
                    Log.e(TAG, "Error getFunctionKeys: ${resource.message}")
                    refreshLayout.isRefreshing = false
                    loading.visibility = View.GONE
                    empty.visibility = View.GONE
                    error.visibility = View.VISIBLE
                }
                Status.LOADING -> {
                    error.visibility = View.GONE
                    empty.visibility = View.GONE
                    // When a pull-to-refresh is in progress, its spinner is the only loading sign
                    // shown.
                    if (!refreshLayout.isRefreshing) loading.visibility = View.VISIBLE
                }
                // A null status changes nothing on screen.
                null -> {}
            }
        })
    }

    override fun getRecyclerView(): RecyclerView = binding.resultList

    override fun onPositionOpened(position: Int) {
        // Posted, so the scroll runs on a later turn of the main loop and not inside the opening
        // callback.
        getRecyclerView().postDelayed(ScrollToPositionRunnable(this, position), 1)
    }

    companion object {
        const val TAG = "FavoritesFragment"

        /** Dialled before the extension to pick up a call ringing there. */
        const val PICKUP_PREFIX = "**"

        /**
         * Lets code outside the class reach the private, fragment-scoped view model through a
         * fragment instance.
         */
        fun getFavoritesViewModel(fragment: FavoritesFragment): FavoritesViewModel = fragment.viewModel

        fun getFavoritesAdapter(fragment: FavoritesFragment): FavoritesAdapter = fragment.favoritesAdapter
    }
}
