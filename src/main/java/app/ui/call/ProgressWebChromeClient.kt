/*
 * Chrome client that tidies the page and the progress bar while a WebViewFragment loads. At
 * progress 70 it runs a javascript URL in the same view that hides the first element of several
 * page-layout classes. At 100 it hides the fragment's progress bar.
 */
package app.ui.call

import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar
import mobile.app.sunrise.cloudpbx.R

class ProgressWebChromeClient(val mFragment: WebViewFragment) : WebChromeClient() {

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        if (newProgress == 70) {
            val js = ("javascript:"
                    + "document.getElementsByClassName(\"navigation-container\")[0].hidden = true; "
                    + "document.getElementsByClassName(\"header-media-container\")[0].hidden = true;"
                    + "document.getElementsByClassName(\"footer-block-container\")[0].hidden = true;"
                    + "document.getElementsByClassName(\"footer-top-container\")[0].hidden = true;"
                    + "document.getElementsByClassName(\"footer-bottom-container\")[0].hidden = true;")
            view.loadUrl(js)
        }
        // The fragment's view may already be gone when loading finishes, so the bar is looked up
        // null-safely before requireView, which would throw.
        if (newProgress == 100 && mFragment.view
                ?.findViewById<ProgressBar>(R.id.fragment_webView_progressbar) != null
        ) {
            mFragment.requireView()
                .findViewById<ProgressBar>(R.id.fragment_webView_progressbar).visibility = View.GONE
        }
    }
}
