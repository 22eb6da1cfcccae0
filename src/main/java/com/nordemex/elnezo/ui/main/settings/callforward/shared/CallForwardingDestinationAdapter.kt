/*
 * Supplies the rows of a list of call forwarding destinations on top of TwoLinedAdapter. Each row
 * is a CallForwardingDestinationViewHolder that gets the LocalContactService, so it can format its
 * own label. Each item the base adapter hands to bindItem goes on to selectDestinationListener.
 */
package com.nordemex.elnezo.ui.main.settings.callforward.shared

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import com.nordemex.elnezo.core.datamodel.callforward.Destination

import app.contacts.local.LocalContactService
import app.factories.callforward.shared.DestinationSelectListener
import app.factories.shared.ValueCallback
import elnezo.twolined.list.TwoLinedAdapter
import androidx.recyclerview.widget.RecyclerView

class CallForwardingDestinationAdapter(list: List<Destination>, context: Context, clickInfoListener: ValueCallback, private val localContactService: LocalContactService)
    : TwoLinedAdapter<Destination, CallForwardingDestinationViewHolder>(list, context, CallForwardingDestinationViewHolder::class, clickInfoListener) {

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder = buildViewHolder(parent, i)

    override fun bindItem(value: Destination, position: Int) {
        // selectDestinationListener is lateinit, so it must be assigned before the base adapter
        // first calls bindItem, or Kotlin throws UninitializedPropertyAccessException.
        selectDestinationListener.onDestinationClicked(value)
    }

    override fun buildViewHolder(parent: ViewGroup, i: Int): CallForwardingDestinationViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        return CallForwardingDestinationViewHolder(context, inflater, parent, localContactService)
    }

    lateinit var selectDestinationListener: DestinationSelectListener
}
