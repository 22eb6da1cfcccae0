/*
 * Orders voicemail items newest first by swapping the arguments to compareValues on created; a
 * null created date sorts last.
 */
package app.factories.history.voicemail

import com.nordemex.elnezo.ui.main.history.voicemail.VoicemailItem

class CreatedDateComparator<T> : Comparator<T> {
  override fun compare(v0: T, v1: T): Int {
    return compareValues(
      (v1 as VoicemailItem).voicemail.created,
      (v0 as VoicemailItem).voicemail.created
    )
  }
}
