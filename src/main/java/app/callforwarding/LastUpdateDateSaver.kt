/*
 * When the update reports true, stores the given date as epoch milliseconds under the
 * emergency-list last-update key; false leaves the preference unchanged. The date is fixed at
 * construction, not taken when the change arrives.
 */
package app.callforwarding

import androidx.lifecycle.Observer

import android.content.SharedPreferences
import java.util.Date
import mobile.app.sunrise.cloudpbx.R

class LastUpdateDateSaver(
    private val dataHelper: DataHelper,
    private val sharedPreferences: SharedPreferences,
    private val lastUpdateDate: Date
) : Observer<Any?> {
    override fun onChanged(o1: Any?) {
        val updated = o1 as Boolean
        if (updated) {
            sharedPreferences.edit()?.putLong(dataHelper.activity.getString(R.string.sharedpreference_emergency_list_last_update_date), lastUpdateDate.time)?.apply()
        }
    }
}
