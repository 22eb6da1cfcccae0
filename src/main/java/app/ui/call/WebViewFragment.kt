/*
 * Fragment that shows a titled web page or hands a PDF link to an outside viewer. onCreateView
 * reads the title and link from its arguments, falling back to default strings, and wires the
 * header back icon to the page history. Loading happens in onOnline, not at creation. PDF links
 * launch a viewer and close the fragment, and other links load into the embedded WebView with a
 * ProgressWebChromeClient. onOffline and onOnline toggle the offline error panel, whose retry
 * button asks for a network refresh.
 */
package app.ui.call

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.nordemex.elnezo.ui.shared.SubFragment
import mobile.app.sunrise.cloudpbx.R

class WebViewFragment : SubFragment() {
    var url = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        url = requireArguments().getString("link", getString(R.string.imprint_uri))
        val root = inflater.inflate(R.layout.fragment_webview, container, false)
        val title = requireArguments().getString("title", getString(R.string.activity_usersettings_imprint_title))
        setTitle(title)

        activity?.findViewById<ImageView>(R.id.login_header_back_icon)?.setOnClickListener {
            // Back steps through the page history first and leaves the screen only when there is
            // none.
            if (requireView().findViewById<WebView>(R.id.fragment_webView_wv).canGoBack())
                requireView().findViewById<WebView>(R.id.fragment_webView_wv).goBack()
            else {
                activity?.onBackPressed()
            }
        }
        return root
    }

    override fun onOffline() {
        requireView().findViewById<View>(R.id.offline_error).visibility = View.VISIBLE
    }

    override fun onOnline() {
        requireView().findViewById<View>(R.id.offline_error).visibility = View.GONE
        // The offline panel is hidden first, and loading goes ahead only when isOffline reports
        // false.
        if (!isOffline()) {
            requireView().findViewById<ProgressBar>(R.id.fragment_webView_progressbar)
                .visibility = View.VISIBLE
            // Example: a link ending in .pdf opens an ACTION_VIEW intent typed application/pdf. If
            // no app handles it, the failure is only logged, and in both cases the fragment pops
            // itself.
            if (url.endsWith(".pdf")) {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.setDataAndType(Uri.parse(url), "application/pdf")
                try {
                    view?.context?.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    Log.w("NfonWebViewFragment", "$e")
                }
                //finish fragment
                activity?.supportFragmentManager?.popBackStack()
            } else {
                val settings =
                    requireView().findViewById<WebView>(R.id.fragment_webView_wv).settings
                // JavaScript must be on for the script that ProgressWebChromeClient injects. Wide
                // viewport with overview mode fits the page to the screen width, and zoom works by
                // pinch with the on-screen buttons hidden.
                settings.javaScriptEnabled = true
                settings.javaScriptCanOpenWindowsAutomatically = true
                settings.useWideViewPort = true
                settings.loadWithOverviewMode = true
                settings.setSupportZoom(true)
                settings.builtInZoomControls = true
                settings.displayZoomControls = false
                settings.domStorageEnabled = true

                // A plain WebViewClient makes followed links load inside this WebView instead of
                // an outside browser.
                requireView().findViewById<WebView>(R.id.fragment_webView_wv).webViewClient =
                    WebViewClient()
                requireView().findViewById<WebView>(R.id.fragment_webView_wv)
                    .setWebChromeClient(ProgressWebChromeClient(this))
                requireView().findViewById<WebView>(R.id.fragment_webView_wv).loadUrl(url)
            }
        }
    }

    companion object {
        /**
         * @param title Providing a Int Resource will automatically translate the text
         * @param link Providing a Int Resource will automatically translate the text
         */
        fun newInstance(context: Context, title: Int, link: Int): WebViewFragment {
            // Resolving the resource ids here stores plain strings, which onCreateView reads back
            // under the same title and link keys.
            val bundle = Bundle()
            val fragment = WebViewFragment()
            bundle.putString("title", context.getString(title))
            bundle.putString("link", context.getString(link))
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<LinearLayout>(R.id.offline_error_retry)
            .setOnClickListener { refreshNetworkState() }
    }
}
