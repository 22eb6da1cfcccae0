/*
 * Hides the offline banner on click and stores true for the dismissal key in the host's shared
 * preferences.
 */
package app.factories.shared

import android.content.Context
import android.view.View
import mobile.app.sunrise.cloudpbx.R

/**
 * Dismisses the offline banner and persists the user's choice to [SharedPreferences].
 */
class OfflineBannerDismissListener(
    private val host: OfflineBannerHost,
    private val banner: View,
    private val context: Context
) : View.OnClickListener {

    override fun onClick(v: View?) {
        banner.visibility = View.GONE
        // The key string comes from the context passed to this listener, not from the host's own
        // getContext.
        host.getSharedPreferences().edit()
            ?.putBoolean(context.getString(R.string.sharedpreference_offline_banner_dismissed), true)
            ?.apply()
    }
}
