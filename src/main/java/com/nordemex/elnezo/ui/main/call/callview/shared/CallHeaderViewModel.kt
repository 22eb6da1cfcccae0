/*
 * A call list row base that adds a fixed name and number and leaves the layout to subclasses.
 */
package com.nordemex.elnezo.ui.main.call.callview.shared

abstract class CallHeaderViewModel(val name: String, val number: String) : BasicCallInfoViewModel()
