package com.nordemex.elnezo.ui.main.call.callview.video

import com.nordemex.elnezo.ui.main.shared.BaseViewModel
import javax.inject.Inject

class VideoPageViewModel @Inject constructor() : BaseViewModel() {

    var pageIndex: Int = 0

    /**
     * A page starts with one row and grows up to maxRowCount.
     */
    var defaultRowCount = 1

    /** The bounds of this page in the member list; a page holds pageSize members. */
    var start = 0
    var end = 0
    val pageSize = 4

    /**
     * With 4 rows and 4 columns a page holds at most 16 video tiles.
     */
    var maxRowCount = 4
    var maxColumnCount = 4

}
