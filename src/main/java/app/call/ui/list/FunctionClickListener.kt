/*
 * Adapts a lambda to View.OnClickListener and passes the clicked view, possibly null, to it.
 */
package app.call.ui.list

import android.view.View

class FunctionClickListener(private val callback: (view: View?) -> Unit) : View.OnClickListener {
    override fun onClick(v: View?) {
        this.callback(v)
    }
}
