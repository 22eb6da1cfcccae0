/*
 * Base fragment for screens that list serializable items in a RecyclerView; the subclass supplies
 * the layout, the view model class and the adapter class. onCreateView inflates the data binding
 * layout. onViewCreated gets the view model from the injected factory, builds the adapter by
 * reflection around the view model's item list, attaches it, then runs setupViews and
 * observeViewModel. For online view models, each fetch state toggles the progress and error views
 * and refills the shared item list. Going offline shows the container view; coming back online
 * hides it and fetches again.
 */
package elnezo.twolined.list

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.di.network.Resource
import app.factories.shared.ValueCallback
import com.nordemex.elnezo.core.network.Status
import com.nordemex.elnezo.ui.main.settings.shared.twolineditem.TwoLinedOfflineViewModel
import com.nordemex.elnezo.ui.main.settings.shared.twolineditem.TwoLinedOnlineViewModel
import com.nordemex.elnezo.ui.shared.SubFragment
import java.io.Serializable
import javax.inject.Inject
import kotlin.reflect.KClass

abstract class BaseTwoLinedFragment<T : Serializable, RB : ViewDataBinding, VH : TwoLinedViewHolder<T>, VM : TwoLinedOfflineViewModel<T>,
        A : TwoLinedAdapter<T, VH>> : SubFragment, ValueCallback {

    val layoutRes: Int
    val viewModelClass: Class<VM>
    val adapterClass: KClass<A>

    constructor(datalayout: Int, classVM: Class<VM>, classA: KClass<A>) {
        layoutRes = datalayout
        viewModelClass = classVM
        adapterClass = classA
    }

    abstract fun getProgressView(): View?

    abstract fun getErrorView(): View?

    abstract fun getRecyclerView(): RecyclerView

    abstract fun getContainerView(): View?

    lateinit var binding: RB

    lateinit var viewModel: VM

    var adapter: A? = null

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this fragment instance, with its adapter and view model fields, across
        // configuration changes.
        retainInstance = true
        setHasOptionsMenu(true)

    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // The cast is unchecked, so layoutRes must be a data binding layout whose generated
        // binding class is RB.
        binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, layoutRes, container, false) as RB

        // Ties LiveData used in the binding to the view's lifecycle rather than the fragment's.
        binding.lifecycleOwner = viewLifecycleOwner

        return binding.root

    }

    override fun onNetworkReady() {
    }

    fun observeViewModel() {
        // When isOffline() is false the view model is cast to TwoLinedOnlineViewModel, so any
        // subclass that reports online must use that type.
        if (isOffline()) return

        (viewModel as TwoLinedOnlineViewModel<T>).fetchItems().observe(viewLifecycleOwner, Observer { value ->

            val resource = value as Resource<List<T>>?

            when (resource?.status) {
                // A null resource changes nothing on screen.
                null -> Unit
                Status.SUCCESS -> {
                    getProgressView()?.visibility = View.GONE
                    resource?.data?.let {
                        // Items are added to the same list the adapter was built with, so
                        // notifyDataSetChanged shows them without a new adapter. The list is
                        // cleared first: the fetches of onViewCreated and onOnline overlap.
                        viewModel.items.clear()
                        viewModel.addItems(it)
                        viewModel.onItemsLoaded(it)
                        adapter?.notifyDataSetChanged()
                        onDataLoaded(it)
                    }
                }
                // On error the current items stay in the list; only the progress view is swapped
                // for the error view.
                Status.ERROR -> {
                    Log.i(TAG, "Error $resource")
                    getProgressView()?.visibility = View.GONE
                    getErrorView()?.visibility = View.VISIBLE
                }
                // Loading empties the shared list so old rows disappear while the progress view
                // shows.
                Status.LOADING -> {
                    getErrorView()?.visibility = View.GONE
                    getProgressView()?.visibility = View.VISIBLE
                    viewModel.items.clear()
                    adapter?.notifyDataSetChanged()
                }
            }


        })
    }

    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProviders.of(this, factory).get(viewModelClass)
        // The first constructor of the adapter class must take the view model's item list, a
        // context and this fragment as ValueCallback, in that order. Without a context or a
        // constructor the adapter stays null and the list shows nothing.
        val constructor = adapterClass.constructors.firstOrNull()
        val context = this.context
        adapter = if (context != null && constructor != null) constructor.call(viewModel.items, context, this) else null


        val recyclerView = getRecyclerView()

        recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@BaseTwoLinedFragment.adapter
        }

        setupViews()
        // Runs after the adapter is attached, so the notifyDataSetChanged calls in the observer
        // reach the adapter the RecyclerView shows.
        observeViewModel()

    }

    /**
     * Called with the loaded list after a successful fetch
     */

    open fun onDataLoaded(data: List<T>) = Unit

    override fun onOffline() {
        getContainerView()?.visibility = View.VISIBLE
    }

    override fun onOnline() {
        getContainerView()?.visibility = View.GONE
        // Starts a new fetch observation on the view lifecycle owner.
        observeViewModel()

    }

    abstract fun setupViews()

    override fun onDestroyView() {
        super.onDestroyView()
        // Lets subclasses that override onNetworkReady react when the view is torn down; here it
        // does nothing.
        onNetworkReady()
    }

    companion object {
        private const val TAG = "BaseTwoLinedFragment"
    }

}
