package carddetails

import android.content.Intent
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.datalayer.OfferRepository
import app.mapper.OfferMapper
import com.dortanex.mobile.apps.R
import com.dortanex.mobile.apps.carddetails.cordinator.CardDetailsActivity
import com.dortanex.mobile.apps.webview.WebViewActivity
import com.dortanex.standin.HotelBackend
import com.dortanex.standin.call
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CardDetailsTest {
    private val backend = HotelBackend()

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    @Test
    fun customerOfferOpensItsDetailsAndItsActionOpensTheLink() {
        backend.start(HotelBackend.DEFAULT_PORT)
        val customer = backend.addCustomer("Nordic Stays", "YOUR_APP_ID")
        val site = backend.addSite(customer, "Harbour Inn", "By the sea", "Europe/Stockholm", "59.3,18.0")
        backend.offer(backend.addOffer(customer, site, "GENERAL", "Spa evening", 4500, "EUR")).apply {
            addProperty("description", "Two hours in the sauna")
            addProperty("process_title", "Book the spa")
            addProperty("process_uri_override", "https://hotel.example/spa")
            add("offer_features", com.google.gson.JsonParser.parseString("[{\"title\":\"Towels\"},{\"title\":\"Tea\"}]"))
        }
        val offers = call { GlobalContext.get().get<OfferRepository>().getOffers() }.getOrThrow()
        val card = OfferMapper().toContentCards(offers, "").single()

        val intent = Intent(RuntimeEnvironment.getApplication(), CardDetailsActivity::class.java)
            .putExtra(CardDetailsActivity.CARD_DATA_MODEL_ARGS, card)
        val details = Robolectric.buildActivity(CardDetailsActivity::class.java, intent).setup().get()
        assertEquals("Spa evening", details.findViewById<TextView>(R.id.titleTextView).text.toString())
        assertEquals("Two hours in the sauna", details.findViewById<TextView>(R.id.descriptionTextView).text.toString())
        assertEquals(2, details.findViewById<RecyclerView>(R.id.offerAmenities).adapter!!.itemCount)
        val action = details.findViewById<Button>(R.id.offerAction)
        assertEquals("Book the spa", action.text.toString())

        action.performClick()
        val opened = shadowOf(details).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, opened.component!!.className)
        assertEquals("https://hotel.example/spa", opened.getStringExtra(WebViewActivity.KEY_URL))
    }
}
