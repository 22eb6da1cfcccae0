/*
 * The serializable base of every call list row; each subclass returns its layout id from the
 * factory it is given.
 */
package com.nordemex.elnezo.ui.main.call.callview.shared

import app.call.ui.list.CallViewTypeFactory
import java.io.Serializable

abstract class BasicCallInfoViewModel : Serializable {
  abstract fun getViewType(typesFactory: CallViewTypeFactory): Int
}
