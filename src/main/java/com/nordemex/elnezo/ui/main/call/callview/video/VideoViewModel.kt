package com.nordemex.elnezo.ui.main.call.callview.video

import com.nordemex.elnezo.ui.main.shared.BaseViewModel
import javax.inject.Inject

/**
 * Injectable view model holding mutable video fields: a list of identifier-number mappings, a
 * nullable enabled override and an active flag.
 */
class VideoViewModel @Inject constructor() : BaseViewModel() {

  var videoIdentifierNumberMappings = mutableListOf<VideoIdentifierNumberMapping>()

  var videoEnabledOverride: Boolean? = null
  var isVideoActive: Boolean = false
}
