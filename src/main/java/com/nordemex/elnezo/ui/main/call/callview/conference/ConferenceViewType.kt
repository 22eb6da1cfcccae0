/*
 * A serializable marker with no state, passed to the factory to select the conference layout.
 */
package com.nordemex.elnezo.ui.main.call.callview.conference

import java.io.Serializable

class ConferenceViewType : Serializable
