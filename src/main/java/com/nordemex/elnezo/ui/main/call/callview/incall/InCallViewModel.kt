/*
 * A call list row for a call that is in progress. All call details are handed to
 * CallItemViewModel, and this class only chooses the layout.
 */
package com.nordemex.elnezo.ui.main.call.callview.incall

import app.call.ui.list.CallViewTypeFactory
import com.nordemex.elnezo.core.service.call.CallState
import com.nordemex.elnezo.ui.main.call.callview.shared.CallItemViewModel

class InCallViewModel(val inCallViewType: InCallViewType,
                      id: String,
                      name: String,
                      number: String,
                      status: CallState,
                      startTime: Long,
                      videoRoomAvailable: Boolean,
                      videoCall: Boolean,
) : CallItemViewModel(id, name, number, status, startTime, videoRoomAvailable, videoCall) {

  /**
   * The same factory serves every row type, so handing it this row's InCallViewType is what
   * selects the in-call layout rather than another one.
   */
  override fun getViewType(typesFactory: CallViewTypeFactory): Int = typesFactory.getInCallViewLayout(inCallViewType)
}
