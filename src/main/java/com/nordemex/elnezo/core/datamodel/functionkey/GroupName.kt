/*
 * Serializable value holding one group's display name, used as an element of FunctionKey's
 * pickUpGroup list.
 */
package com.nordemex.elnezo.core.datamodel.functionkey

import java.io.Serializable

data class GroupName(val displayName: String) : Serializable
