/*
 * RecyclerView adapter for the call list. Each model reports its view type through the type
 * factory, and the same factory creates the matching view holder from the inflated layout. Binding
 * passes the model together with the current call state. View types are layout resource ids, which
 * is why onCreateViewHolder can inflate viewType directly.
 */
package app.call.ui.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.call.service.CallController
import app.call.shared.ui.BaseCallViewHolder
import app.call.shared.ui.CallEventListener
import com.nordemex.elnezo.core.service.call.CallState
import com.nordemex.elnezo.ui.main.call.callview.shared.BasicCallInfoViewModel

class CallListAdapter(
        private val items: ArrayList<BasicCallInfoViewModel>,
        private val typeFactory: CallViewTypeFactory,
        private var callState: CallState,
        private val callMenuClickListener: CallEventListener,
        private val callService: CallController
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].getViewType(typeFactory)

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // This unchecked cast assumes every holder created by the factory accepts
        // BasicCallInfoViewModel.
        val convertedViewHolder = viewHolder as BaseCallViewHolder<BasicCallInfoViewModel>
        val model = items[position]

        convertedViewHolder.bind(model, callState)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(viewGroup.context)
        // Inflating viewType works only because getItemViewType returns layout ids from the
        // factory; attachToRoot is false so that the RecyclerView adds the view itself.
        val view = inflater.inflate(viewType, viewGroup, false)

        return typeFactory.createViewHolder(viewType, view, callMenuClickListener, callService)
    }
}
