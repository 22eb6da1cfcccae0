/*
 * RecyclerView holder base for call rows; reading callState before bind sets it throws, as it is
 * lateinit.
 */
package app.call.shared.ui

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.nordemex.elnezo.core.service.call.CallState

abstract class BaseCallViewHolder<T>(view: View) : RecyclerView.ViewHolder(view) {
    lateinit var callState: CallState

    abstract fun bind(item: T, state: CallState)
}
