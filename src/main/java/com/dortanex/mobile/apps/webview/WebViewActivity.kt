/*
 * Shows a URL passed in the intent inside a WebView, with colours and texts taken from Firebase
 * Remote Config. onCreate reads the URL, closes the screen with a toast when it is blank, styles
 * the bars, sets up the WebView and loads either the URL or, for links that mention pdf, a Google
 * Docs viewer URL. PageLoadWebViewClient hides the progress bar when a page finishes, reloads when
 * no start was reported, and closes the screen on a main-frame load error.
 */
package com.dortanex.mobile.apps.webview

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import binding.ActivityWebviewBinding
import chat.PrimaryColorStyler
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import app.infocard.InfoCardActivity
import app.ui.ClickListenerWrapper

class WebViewActivity : InfoCardActivity() {

    private lateinit var binding: ActivityWebviewBinding

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWebviewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        PrimaryColorStyler.apply(this, binding, Firebase.remoteConfig.getString("topBarBackground"))

        // A missing extra throws here and ends the activity with a crash, while a present but
        // blank value gets the softer toast-and-close path below.
        val url = intent.getStringExtra(KEY_URL) ?: throw IllegalStateException("Link can't be null")

        if (url.isBlank()) {
            val remoteConfig = Firebase.remoteConfig
            // Remote Config texts hold line breaks as the two characters backslash and n, so they
            // are turned into real newlines before showing.
            Toast.makeText(
                this,
                remoteConfig.getString("link_not_valid_message").replace("\\n", "\n"),
                Toast.LENGTH_SHORT
            ).show()
            // The return keeps the rest of onCreate from styling and loading a WebView for a
            // screen that is already closing.
            finish()
            return
        }

        PrimaryColorStyler.style(
            Firebase,
            "primary", binding.progressBar
        )

        // The client is set before any loadUrl, so the very first load already reports its start,
        // finish and errors to it.
        binding.webView.webViewClient = PageLoadWebViewClient()
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.domStorageEnabled = true
        // PDFs are shown through the Google Docs viewer
        if (url.contains(PDF, true)) {
            // The URL is encoded (all but ':' and '/') before it is appended, so any query string of
            // its own stays inside the viewer's url parameter.
            binding.webView.loadUrl("$GOOGLE_DOCS_PATH${Uri.encode(url, ":/")}")
        } else {
            // Reached only when "pdf" appears nowhere in the URL in any letter case; the test is a
            // plain substring match, so a path such as /Pdfs/a.html also goes to the viewer.
            binding.webView.loadUrl(url)
        }

        binding.imageButtonBack.contentDescription =
            Firebase.remoteConfig.getString("previous_step_accessibility")
                .replace("\\n", "\n")
        // Color.parseColor throws IllegalArgumentException when the topBarItem value is not a
        // colour string such as "#RRGGBB".
        binding.imageButtonBack.imageTintList =
            ColorStateList.valueOf(Color.parseColor(Firebase.remoteConfig.getString("topBarItem")))
        // The button goes through onBackPressed, the same path as the system back key.
        binding.imageButtonBack.setOnClickListener(ClickListenerWrapper {
            onBackPressed()
        })
    }

    private inner class PageLoadWebViewClient : WebViewClient() {

        /**
         * Set by onPageStarted and never reset, so once any page has started the reload in
         * onPageFinished no longer runs.
         */
        var pageStarted = false

        /**
         * Returning false lets the WebView load every link itself, so navigation stays inside this
         * screen.
         */
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest) =
            false

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            // The bar is hidden on the first finish and nothing in this class shows it again.
            binding.progressBar.visibility = View.GONE
            // Reload when the page finished without ever reporting a start
            if (!pageStarted) {
                // For example, if the first load finishes with no onPageStarted call, the same url
                // is loaded once more; that load normally reports a start, which stops further
                // reloads.
                view.loadUrl(url)
            }
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            pageStarted = true
        }

        /**
         * Only an error for the main page shows the message and closes the screen.
         */
        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            super.onReceivedError(view, request, error)
            // Errors for sub-resources such as images or scripts, or a null request, return here
            // and leave the page open.
            if (request?.isForMainFrame != true) {
                return
            }
            Toast.makeText(
                this@WebViewActivity,
                Firebase.remoteConfig.getString("link_not_valid_message"),
                Toast.LENGTH_SHORT
            ).show()
            finish()
        }
    }

    companion object {
        const val PDF = "pdf"
        /**
         * Ends in "url=", so the encoded link is appended directly as that parameter's value.
         */
        const val GOOGLE_DOCS_PATH = "https://docs.google.com/gview?embedded=true&url="
        /**
         * Callers must put the link under this extra name; onCreate reads nothing else.
         */
        const val KEY_URL = "WebViewActivity::url"
    }

}
