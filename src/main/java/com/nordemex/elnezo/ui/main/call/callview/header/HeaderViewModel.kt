/*
 * A text-only row of the call list. Its layout comes from passing the header view type to the
 * shared factory.
 */
package com.nordemex.elnezo.ui.main.call.callview.header

import app.call.ui.list.CallViewTypeFactory
import com.nordemex.elnezo.ui.main.call.callview.shared.BasicCallInfoViewModel

class HeaderViewModel(val headerViewType: HeaderViewType,
                      val text: String) : BasicCallInfoViewModel() {

  override fun getViewType(typesFactory: CallViewTypeFactory): Int = typesFactory.getHeaderViewLayout(headerViewType)
}
