/*
 * Callbacks for choosing, deleting or changing a CallWith entry; implementations must be
 * Serializable.
 */
package com.nordemex.elnezo.ui.main.settings.callwith

import com.nordemex.elnezo.core.datamodel.callwith.CallWith

import java.io.Serializable

interface CallWithClickListener : Serializable {
    fun onCallWithSelected(callWith: CallWith)
    fun onCallWithDeleted(callWith: CallWith)
    fun onCallWithChanged(callWith: CallWith)
}
