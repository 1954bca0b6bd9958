/*
 * Subclass of WebView that inflates the web_view_payment layout as a child WebView, sets it to fit
 * the page to its width and loads a fixed image URL into it. Clicks on the child are routed back
 * to this view's click handling.
 */
package com.dortanex.mobile.apps.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.webkit.WebView
import com.dortanex.mobile.apps.R
import app.ui.ClickListenerWrapper

class PaymentWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {

    init {
        val view = LayoutInflater.from(context).inflate(
            R.layout.web_view_payment,
            this,
            false
        )
        addView(view)
        // Smart cast; this throws ClassCastException if the layout's root is not a WebView.
        view as WebView
        with(view.settings) {
            // Together with the wide viewport, this zooms out so the whole page width fits the
            // view.
            loadWithOverviewMode = true
            useWideViewPort = true
        }
        view.loadUrl("https://docs.woocommerce.com/wp-content/uploads/2012/06/woocommerce-bambora-payment-form.png")
        // Clicks on the inner web view are forwarded to this view
        view.setOnClickListener(ClickListenerWrapper { performClick() })
    }
}
