/*
 * A stateless, serializable marker passed to the factory to select the on-hold layout.
 */
package com.nordemex.elnezo.ui.main.call.callview.onhold

import java.io.Serializable

class OnHoldViewType : Serializable
