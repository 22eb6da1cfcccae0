/*
 * Wraps a Kotlin lambda as a View.OnClickListener, passing the clicked view straight through.
 */
package app.callforwarding.search

import android.view.View

class FunctionClickListener(val clickAction: (view: View) -> Any) : View.OnClickListener {
  override fun onClick(v: View) {
    clickAction(v)
  }
}
