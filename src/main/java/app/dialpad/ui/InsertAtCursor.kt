/*
 * Inserts text into an EditText at its cursor.
 */
package app.dialpad.ui

import android.widget.EditText

/**
 * Puts [text] into the field at the cursor (replacing a selection) and leaves the cursor after it.
 */
fun EditText.insertAtCursor(text: String) {
    val start = maxOf(selectionStart, 0)
    val end = maxOf(selectionEnd, 0)
    val editable = this.text
    // min and max order a backward selection, where start is after end.
    editable.replace(minOf(start, end), maxOf(start, end), text)
    setSelection(minOf(start, end) + text.length)
}
