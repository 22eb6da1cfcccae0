/*
 * Draws one call forwarding destination as a row. The title is the label from
 * AppUtils.formatDestinationLabel, and the subtitle is always hidden. The arrow icon and the radio
 * button state depend on the destination's discriminator. The two constants repeat the placeholder
 * discriminators that CallForwardingDestinationViewModel.setupDestinations gives its empty contact
 * and external slots, so those placeholders show but cannot be chosen.
 */
package com.nordemex.elnezo.ui.main.settings.callforward.shared

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.nordemex.elnezo.core.datamodel.callforward.Destination

import app.contacts.local.LocalContactService
import app.phonebook.AppUtils
import elnezo.twolined.list.TwoLinedViewHolder

import mobile.app.sunrise.cloudpbx.R

class CallForwardingDestinationViewHolder(context: Context, inflater: LayoutInflater, parent: ViewGroup, private val localContactService: LocalContactService)
    : TwoLinedViewHolder<Destination>(context, inflater, parent) {

    override fun bind(item: Destination, list: List<Destination>, position: Int) {
        super.bind(item, list, position)

        item.toString()

        val label = AppUtils.formatDestinationLabel(item, localContactService, context)

        titleView.text = label
        subtitleView.visibility = View.GONE

        // Both branches set the visibility because holders are reused, and a row must not keep the
        // arrow left by an earlier item.
        if (showSettings && !item.isPreselectableCFDiscriminator()) {
            settingsIcon.visibility = View.VISIBLE
            settingsIcon.setImageResource(R.drawable.ic_icon_arrow_right_solid_white)
            // The label goes into the spoken description, so each row's arrow can be told apart.
            settingsIcon.contentDescription = context.getString(R.string.content_description_change_callforwarding_destination, label)

        } else {
            settingsIcon.visibility = View.GONE
        }

        radioButton.contentDescription = context.getString(R.string.content_description_entry_active, label)
        // Placeholder destinations without a phone number cannot be selected
        radioButton.isEnabled = item.discriminator != EMPTY_CONTACT_PHONE_DISCRIMINATOR
                && item.discriminator != EMPTY_PHONE_NUMBER_DISCRIMINATOR
    }

    companion object {
        /**
         * These must match the strings in CallForwardingDestinationViewModel.setupDestinations
         * exactly, or placeholders become selectable.
         */
        private const val EMPTY_CONTACT_PHONE_DISCRIMINATOR = "CONTACT.phonenumber.empty"
        private const val EMPTY_PHONE_NUMBER_DISCRIMINATOR = "EXTERNAL.phonenumber.empty"
    }
}
