/*
 * Hosts CardDetailsFragment with no layout file, passes the card from the intent to the fragment's
 * OfferViewModel, and turns reported messages into web page launches.
 */
package com.dortanex.mobile.apps.carddetails.cordinator

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.offer.OfferViewModel
import carddetails.CardDetailsFragment
import com.dortanex.mobile.apps.webview.WebViewActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel
import util.log.MessageReporter

/**
 * Host of a card's details: shows [CardDetailsFragment] for the card that My Stay or the offers
 * pass as CARD_DATA_MODEL_ARGS; the offer's action opens its link in the web page.
 */
class CardDetailsActivity : AppCompatActivity(), MessageReporter {

    /**
     * The attach listener is registered before the first fragment is committed, so that fragment's
     * attach already sees it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment's view model gets the card before the fragment's views read it.
        supportFragmentManager.addFragmentOnAttachListener { _, fragment ->
            fragment.getViewModel<OfferViewModel>().contentCard = intent.getParcelableExtra(CARD_DATA_MODEL_ARGS)
        }
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, CardDetailsFragment())
                .commit()
        }
    }

    override fun report(message: String?) {
        // A null message opens nothing.
        message ?: return
        // The message is the url handed to WebViewActivity under KEY_URL.
        startActivity(Intent(this, WebViewActivity::class.java).putExtra(WebViewActivity.KEY_URL, message))
    }

    companion object {
        /**
         * Intent extra key under which the parcelable card arrives.
         */
        const val CARD_DATA_MODEL_ARGS = "CARD_DATA_MODEL_ARGS"
    }
}
