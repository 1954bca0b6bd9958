package app.navigation

import android.content.Context
import android.content.Intent
import com.dortanex.mobile.apps.webview.WebViewActivity

/**
 * Opens the app's screens and links.
 */
class Navigator {

    companion object {

        enum class Destination { TermsConditions, DataPolicy }

        /** Opens the link in the app's web page screen. */
        fun openLink(context: Context, url: String, destination: Destination, extra: String?) {
            context.startActivity(Intent(context, WebViewActivity::class.java).putExtra(WebViewActivity.KEY_URL, url))
        }
    }
}
