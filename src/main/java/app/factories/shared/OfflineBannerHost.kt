package app.factories.shared

import android.content.Context
import android.content.SharedPreferences
import android.view.View

/**
 * Contract for any view/fragment that owns an offline banner.
 *
 * Implementations provide a [Context], the banner [View], and
 * the [SharedPreferences] where the banner's dismissal is stored.
 */
interface OfflineBannerHost {
    /**
     * Used for resources.
     */
    fun getContext(): Context?
    fun getBannerView(): View
    /**
     * Holds the dismissed flag for the banner.
     */
    fun getSharedPreferences(): SharedPreferences
}
