/*
 * The clicked view is ignored. The service number and display name are read at click time and
 * passed in that order, service number first, to onSearchRequested.
 */
package com.nordemex.elnezo.ui.main.home.conferences.subscription.shared

import android.view.View
import j.a.a.a.a.d0.c.subscriptionsearch.ui.SubscriptionSearchAdapter

/**
 * Row click handler that hands the item's display name and service number to the adapter's click
 * listener.
 */
class SubscriptionSearchItemClickListener(
	private val adapter: SubscriptionSearchAdapter,
	private val item: SubscriptionSearchItem
): Function1<View, Unit> {
	override fun invoke(it: View) {
		adapter.clickListener.onSearchRequested(
			item.serviceNumber, item.displayName
		)
	}
	
}
