/*
 * A stateless, serializable marker passed to the factory to select the in-call layout.
 */
package com.nordemex.elnezo.ui.main.call.callview.incall

import java.io.Serializable

class InCallViewType : Serializable
