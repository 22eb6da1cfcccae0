/*
 * Hosts a full-screen search dialog that has a compact search field and an extended one with a
 * tabbed results pager. Focus moves the dialog between the two layouts through
 * SearchFocusListener, and typed text is passed to the current pager page. Results, detail picks
 * and dialpad entries all end in onSearch or onResult. onSearch forwards the name, number and
 * optional transferCallId to the listener from setSearchDialogListener and then dismisses.
 * searchTerm is shared state: it is written by searchFor and onTermSelected and replayed by
 * showExtendedSearch.
 */
package com.nordemex.elnezo.ui.main.search

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.SearchView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import app.phonebook.AppUtils
import app.ui.binding.SingleSearchBaseBinding
import app.ui.call.CallController
import app.dialpad.ui.DialpadFragment
import app.callforwarding.search.SearchCallback
import app.callforwarding.search.SearchDialogResultsObserver
import app.search.results.HistoryTermListener
import app.search.results.SearchHost
import app.search.results.SearchPagerAdapter
import app.factories.shared.GravityDialogFragment
import app.factories.shared.ResultListener
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.nordemex.elnezo.core.datamodel.DatabaseRepository
import com.nordemex.elnezo.ui.main.search.detail.SearchDetailDialogFragment
import com.nordemex.elnezo.ui.main.search.shared.SearchItem
import com.nordemex.elnezo.ui.main.search.shared.SearchViewPagerFragment
import com.nordemex.elnezo.ui.main.search.shared.SearchViewPagerTab
import java.util.EnumSet
import javax.inject.Inject
import mobile.app.sunrise.cloudpbx.R

class SearchDialogFragment : GravityDialogFragment(),
    SearchCallback, ResultListener, HistoryTermListener, SearchHost {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var databaseRepository: DatabaseRepository

    @Inject
    lateinit var callHelper: CallController

    /**
     * Set in onCreateView; SearchFocusListener also reads it to switch layouts.
     */
    lateinit var binding: SingleSearchBaseBinding

    /**
     * The last submitted or history-picked query; empty until the first search.
     */
    private var searchTerm = ""
    override lateinit var searchViewPageAdapter: SearchPagerAdapter

    override lateinit var searchViewPager: ViewPager

    /**
     * Must be set through setSearchDialogListener before any result arrives, or onSearch fails on
     * the uninitialised lateinit.
     */
    private lateinit var searchDialogListener: SearchCallback

    /**
     * Bound to the main looper, so posted runnables touch views on the UI thread.
     */
    override val handler = Handler(Looper.getMainLooper())
    override var pendingRunnable: Runnable? = null

    private var dialpadFragment: DialpadFragment? = null

    /**
     * Comes from the "transferCallId" argument and is passed unchanged to the listener on every
     * result.
     */
    private var transferCallId: String? = null

    companion object Factory{
        /**
         * The arguments bundle is created only for a non-null id, so a plain search has no
         * arguments and onCreateView leaves transferCallId null.
         */
        fun newInstance(transferCallId: String?): SearchDialogFragment {
            return SearchDialogFragment().apply {
                transferCallId?.let {
                    Bundle().let {
                        it.putString("transferCallId", transferCallId)
                        arguments = it
                    }

                }
            }
        }
    }

    private lateinit var fabView: FloatingActionButton

    /**
     * The dialpad is created once and reused on later clicks. The isAdded check keeps the same
     * fragment from being shown twice while it is already open.
     */
    private val onFabViewClickListener: (View) -> Unit = {
        if(dialpadFragment == null) {
            dialpadFragment = DialpadFragment.newInstance(false, false)
        }
        dialpadFragment?.let {
            if(!it.isAdded) {
                // Clearing focus first stops the compact field from expanding behind the dialpad.
                binding.fragmentSearchSingleSearch.clearFocus()
                it.show(childFragmentManager, "dialpad")
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs for every child fragment attached here, including ones restored after recreation,
        // so pager pages and the dialpad always report back to this dialog.
        childFragmentManager.addFragmentOnAttachListener { _, fragment ->
            if (fragment is SearchViewPagerFragment) {
                fragment.searchFragmentListener = this@SearchDialogFragment
            } else if (fragment is DialpadFragment) {
                fragment.dialpadListener = this@SearchDialogFragment
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = true
        setHasOptionsMenu(true)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.attributes?.windowAnimations = R.style.DialogAnimation
        setHasOptionsMenu(true)
        return dialog
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The listeners are wired here and not in onCreateView, so they depend on
        // setHasOptionsMenu(true) making the menu callback run after the binding exists.
        binding.fragmentSearchSingleExtendedBackbtn.setOnClickListener {
            binding.fragmentSearchSingleExtendedSearch.clearFocus()
        }

        binding.fragmentSearchSingleExtendedSearch.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                // isResumed filters out text changes fired while the dialog is pausing or being
                // restored.
                if (isResumed) search(newText)
                return true
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                if (isResumed) searchFor(query)
                return true
            }
        })
        // Mode 0 collapses the layout when the extended field loses focus. Mode 1 expands it when
        // the compact field gains focus.
        binding.fragmentSearchSingleExtendedSearch.setOnQueryTextFocusChangeListener(SearchFocusListener(0, this@SearchDialogFragment))

        binding.fragmentSearchSingleSearch.clearFocus()
        binding.fragmentSearchSingleSearch.setOnQueryTextFocusChangeListener(SearchFocusListener(1, this@SearchDialogFragment))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        arguments?.let {
            transferCallId = it.getString("transferCallId")
        }

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_search_single, container, false)
        binding.lifecycleOwner = viewLifecycleOwner

        binding.fragmentSearchSingleSearchPlate.visibility = View.VISIBLE
        setHasOptionsMenu(true)
        binding.fragmentSearchSingleBackbtn.setOnClickListener{dismiss()}
        fabView = binding.fabSearch
        fabView.show()
        fabView.setOnClickListener(onFabViewClickListener)

        return binding.root
    }

    override fun onOnline() {
        binding.offlineError.visibility = View.GONE
        if(searchTerm.isNotEmpty()) {
            searchTerm = searchTerm
            showExtendedSearch()
        }
    }

    override fun onOffline() {
        binding.offlineError.visibility = View.VISIBLE
    }

    /**
     * Any request already running on the current page is cancelled before the checks, so an
     * offline or view-less call still stops stale results.
     */
    override fun searchFor(searchString: String) {
        (currentSearchFragment(this) as SearchViewPagerFragment).cancelRequest()
        if (isOffline()) return
        if (view == null) return
        // Only terms of three or more characters go into history. For example, "ann" is saved and
        // "an" is not, but both are searched.
        if (searchString.length >= 3) {
            saveSearchTerm(searchString, databaseRepository)
        }
        searchTerm = searchString
        val history = binding.fragmentSearchSingleHistory
        history.visibility = View.GONE
        (currentSearchFragment(this) as SearchViewPagerFragment).onSearchQueryChanged(searchString)
    }

    /**
     * Swaps the compact views for the tabbed extended views. setQuery with submit true replays
     * searchTerm through onQueryTextSubmit, so a history pick or reconnect reruns the last search.
     */
    fun showExtendedSearch() {
        binding.fragmentSearchSingleSearchPlate.background = requireContext().resources.getDrawable(R.color.colorWhite, null)
        binding.searchSingleFragmentTabLayout.visibility = View.VISIBLE
        binding.fragmentSearchSingleExtendedSearch.visibility = View.VISIBLE
        binding.fragmentSearchSingleExtendedBackbtn.visibility = View.VISIBLE
        binding.fragmentSearchSingleSearch.visibility = View.GONE
        binding.fragmentSearchSingleBackbtn.visibility = View.GONE
        binding.fragmentSearchSingleExtendedSearch.requestFocus()
        binding.fragmentSearchSingleExtendedSearch.setQuery(searchTerm, true)
        binding.fragmentSearchSingleExtendedSearch.queryHint = queryHintFor(this, context)
        AppUtils.toggleSoftKeyboard(context, InputMethodManager.SHOW_IMPLICIT)
    }

    fun hideKeyboard() {
        AppUtils.hideSoftKeyboard(activity, view?.rootView)
    }

    fun setSearchDialogListener(listener: SearchCallback) {
        this.searchDialogListener = listener
    }

    override fun getQuery(): String {
        return searchTerm
    }

    /**
     * The transferCallId argument is ignored; onSearch sends the dialog's own field instead.
     */
    override fun search(name: String, number: String, transferCallId: String?) {
        onSearch(name, number)
    }

    override fun onSearch(name: String, number: String) {
        searchDialogListener.search(name, number, transferCallId)
        hideKeyboard()
        dismiss()
    }

    /**
     * The pending request is cancelled before super.onPause, so no result lands while the dialog
     * is paused.
     */
    override fun onPause() {
        (currentSearchFragment(this) as SearchViewPagerFragment).cancelRequest()
        hideKeyboard()
        super.onPause()
    }

    /**
     * Emergency numbers are dialled straight away from this dialog. Every other result goes back
     * to the listener through onSearch.
     */
    override fun onResult(name: String, number: String, emergencyCall: Boolean) {
        if(emergencyCall) {
            callHelper.callNumber(this, number)
            hideKeyboard()
            dismiss()
        } else {
            onSearch(name, number)
        }

    }

    override fun onTermSelected(term: String) {
        this.searchTerm = term
        showExtendedSearch()
    }

    override fun onResume() {
        // The call names GravityDialogFragment because the class inherits from several supertypes.
        // Clearing focus collapses the extended field through its mode-0 listener.
        super<GravityDialogFragment>.onResume()
        binding.fragmentSearchSingleExtendedSearch.clearFocus()
        hideKeyboard()
    }

    override fun onStart() {
        super.onStart()

        val dialog = dialog
        if (dialog != null) {
            // Makes the window fill the screen with a white background, anchored to the bottom.
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.WHITE))
            dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            dialog.window?.setGravity(Gravity.BOTTOM)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        // Sets up one pager tab for each SearchViewPagerTab value.
        setupSearchPager(
            this,
            binding.searchSingleViewPager,
            childFragmentManager,
            binding.searchSingleFragmentTabLayout,
            EnumSet.allOf(SearchViewPagerTab::class.java)
        )

        searchViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // The hint depends on the selected page, so it is refreshed on every page change.
            override fun onPageSelected(position: Int) {
                binding.fragmentSearchSingleExtendedSearch.queryHint = queryHintFor(this@SearchDialogFragment, context)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }
        })

        // Retry re-checks the connection, then resets the search views
        val offlineLayout = view.findViewById<LinearLayout>(R.id.offline_error_retry)

        offlineLayout.setOnClickListener {
            // Connectivity is checked again only when isActive holds. The search view adjustments
            // below run on every tap.
            if(isActive) {
                if(isConnected()) {
                    onOnline()
                } else {
                    onOffline()
                }
            }
            binding.fragmentSearchSingleSearch.setIconifiedByDefault(false)
            binding.fragmentSearchSingleSearch.isIconified = false
            // Platform SearchView children are looked up by resource name. If a lookup fails,
            // findViewById returns null and the safe calls skip that change.
            val searchIcon = binding.fragmentSearchSingleExtendedSearch
                .findViewById<View>(resources.getIdentifier("android:id/search_mag_icon", null, null))
            searchIcon?.visibility = View.GONE
            searchIcon?.layoutParams = LinearLayout.LayoutParams(0, 0)

            val searchText = binding.fragmentSearchSingleExtendedSearch
                .findViewById<View>(resources.getIdentifier("android:id/search_src_text", null, null))
            searchText?.setPadding(resources.getDimensionPixelSize(R.dimen.margin_small), 0, 0, 0)

            val searchClose = binding.fragmentSearchSingleExtendedSearch
                .findViewById<View>(resources.getIdentifier("android:id/search_close_btn", null, null))
            searchClose?.setPadding(resources.getDimensionPixelSize(R.dimen.margin_small), 0, 0, 0)
        }

        // The observer is tied to the view lifecycle, so it stops when the dialog view is
        // destroyed.
        observeSearchResults(databaseRepository).observe(viewLifecycleOwner,
            SearchDialogResultsObserver(this, this)
        )
    }

    override fun onItemSelected(searchItem: SearchItem) {
        // The detail dialog is shown on the activity's fragment manager, not childFragmentManager.
        // The attach listener never sees it, so its callback is set directly.
        val frag = SearchDetailDialogFragment()
        val b = Bundle()
        b.putSerializable("Item", searchItem)
        frag.arguments = b
        frag.searchDialogListener = this
        activity?.let {
            frag.show(it.supportFragmentManager, "searchDetailDialog")
        }
    }

}
