/*
 * Holds the call-with list and loaded flag that CallWithFragment shares with its adapter, plus the
 * repository used for loading.
 */
package com.nordemex.elnezo.ui.main.settings.callwith

import com.nordemex.elnezo.core.datamodel.callwith.CallWith

import app.datasource.ElnezoRepository
import androidx.lifecycle.ViewModel

import javax.inject.Inject

class CallWithViewModel @Inject constructor(val dataRepository: ElnezoRepository) : ViewModel() {
    var isLoaded = false
    var callWiths = arrayListOf<CallWith>()
}
