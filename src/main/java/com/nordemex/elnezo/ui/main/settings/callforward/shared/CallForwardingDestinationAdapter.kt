package com.nordemex.elnezo.ui.main.settings.callforward.shared

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import com.nordemex.elnezo.core.datamodel.callforward.Destination

import app.contacts.local.LocalContactService
import app.factories.callforward.shared.DestinationSelectListener
import app.factories.shared.ValueCallback
import elnezo.twolined.list.TwoLinedAdapter
import elnezo.twolined.list.TwoLinedViewHolder

/**
 * Adapter for call-forwarding destinations; each row is built by
 * CallForwardingDestinationViewHolder with the given LocalContactService.
 */
class CallForwardingDestinationAdapter(list: List<Destination>, context: Context, clickInfoListener: ValueCallback, private val localContactService: LocalContactService)
    : TwoLinedAdapter<Destination>(list, context, CallForwardingDestinationViewHolder::class, clickInfoListener) {

    override fun onCreateViewHolder(parent: ViewGroup, i: Int) = createItemViewHolder(parent, i)

    /**
     * A row tap goes to selectDestinationListener, so that listener must be set before the first
     * click or the lateinit access throws.
     */
    override fun onItemClick(value: Destination, position: Int) {
        selectDestinationListener.onDestinationClicked(value)
    }

    override fun createItemViewHolder(parent: ViewGroup, i: Int): TwoLinedViewHolder<Destination> {
        val inflater = LayoutInflater.from(parent.context)

        return CallForwardingDestinationViewHolder(context, inflater, parent, localContactService)
    }

    /**
     * Must be assigned after construction; nothing in this class sets it.
     */
    lateinit var selectDestinationListener: DestinationSelectListener
}
