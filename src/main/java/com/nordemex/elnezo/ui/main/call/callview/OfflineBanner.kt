/*
 * These extension functions drive a host's offline banner: initOfflineBanner hides the banner and
 * attaches the dismiss listener, and showOfflineBanner then checks the dismissed flag in the
 * host's shared preferences on every call before showing the banner.
 */
package com.nordemex.elnezo.ui.main.call.callview

import android.view.View
import app.factories.shared.OfflineBannerDismissListener
import app.factories.shared.OfflineBannerHost
import mobile.app.sunrise.cloudpbx.R

/**
 * The offline banner of a screen: hidden at first, a tap dismisses it for good (the flag is kept
 * in the host's preferences), and it shows while offline unless it was dismissed.
 */
fun OfflineBannerHost.initOfflineBanner() {
    val banner = getBannerView()
    banner.visibility = View.GONE
    // Without a context the banner stays hidden and gets no click listener.
    banner.setOnClickListener(OfflineBannerDismissListener(this, banner, getContext() ?: return))
}

fun OfflineBannerHost.showOfflineBanner() {
    val context = getContext() ?: return
    val dismissed = getSharedPreferences()
        .getBoolean(context.getString(R.string.sharedpreference_offline_banner_dismissed), false)
    if (!dismissed) getBannerView().visibility = View.VISIBLE
}

fun OfflineBannerHost.hideOfflineBanner() {
    getBannerView().visibility = View.GONE
}
