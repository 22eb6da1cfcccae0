/*
 * Holds the settings that MessageDisplay.showDialog reads to build an alert dialog; a blank text
 * leaves that part out.
 */
package app.ui.messages

import android.content.DialogInterface

class DialogOptions {

    var title = ""
    var message = ""

    var positiveText = ""
    var positiveListener: DialogInterface.OnClickListener? = null

    var negativeText = ""
    var negativeListener: DialogInterface.OnClickListener? = null

    var neutralText = ""
    var neutralListener: DialogInterface.OnClickListener? = null

    var items: Array<String>? = null
    /**
     * -1 means no item starts checked in the single-choice list.
     */
    var checkedItem = -1
    var itemsListener: DialogInterface.OnClickListener? = null
}
