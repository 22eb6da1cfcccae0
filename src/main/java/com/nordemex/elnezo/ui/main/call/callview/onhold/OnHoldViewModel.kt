/*
 * A call list row for a call on hold. All call details are handed to CallItemViewModel, and this
 * class only chooses the layout.
 */
package com.nordemex.elnezo.ui.main.call.callview.onhold

import app.call.ui.list.CallViewTypeFactory
import com.nordemex.elnezo.core.service.call.CallState
import com.nordemex.elnezo.ui.main.call.callview.shared.CallItemViewModel

class OnHoldViewModel(val onHoldViewType: OnHoldViewType,
                      id: String,
                      name: String,
                      number: String,
                      status: CallState,
                      startTime: Long,
                      videoRoomAvailable: Boolean,
                      videoCall: Boolean,
) : CallItemViewModel(id, name, number, status, startTime, videoRoomAvailable, videoCall) {

  /**
   * The same factory serves every row type, so handing it this row's OnHoldViewType is what
   * selects the on-hold layout rather than another one.
   */
  override fun getViewType(typesFactory: CallViewTypeFactory): Int = typesFactory.getOnHoldViewLayout(onHoldViewType)
}
