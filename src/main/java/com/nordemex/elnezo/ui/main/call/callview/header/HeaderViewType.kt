/*
 * A stateless, serializable marker passed to the factory to select the header layout.
 */
package com.nordemex.elnezo.ui.main.call.callview.header

import java.io.Serializable

class HeaderViewType : Serializable
