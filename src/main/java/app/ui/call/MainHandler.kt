/*
 * Handler whose posted work runs on the main UI thread.
 */
package app.ui.call

import android.os.Handler
import android.os.Looper

class MainHandler : Handler(Looper.getMainLooper())
