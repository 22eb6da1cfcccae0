/*
 * A call row base that adds a call id and a video flag to the header's name and number; subclasses
 * still choose the layout.
 */
package com.nordemex.elnezo.ui.main.call.callview.shared

import com.nordemex.elnezo.core.service.call.CallState

abstract class CallItemViewModel(val id: String,
                                 name: String,
                                 number: String,
                                 status: CallState,
                                 startTime: Long,
                                 videoRoomAvailable: Boolean,
                                 var videoCall: Boolean) : CallHeaderViewModel(name, number)
