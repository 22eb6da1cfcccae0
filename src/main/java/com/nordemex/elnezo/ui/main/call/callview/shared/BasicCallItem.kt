/*
 * An open, serializable pair of name and number. Both fields stay writable and both appear in
 * toString.
 */
package com.nordemex.elnezo.ui.main.call.callview.shared

import java.io.Serializable

open class BasicCallItem(var name: String, var number: String) : Serializable {

  override fun toString(): String = "BasicCallItem(name='$name', number='$number')"

}
