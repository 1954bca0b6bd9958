/*
 * Starts activities from one held context: every private start adds FLAG_ACTIVITY_NEW_TASK, which
 * a non-activity context needs, and progressVisible lets screens show an overlay through live
 * data. The companion's open and openLink instead take a context and start directly, without
 * adding that flag.
 */
package app.navigation

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import chat.ChatActivity
import com.dortanex.mobile.apps.demobooking.BookingActivity
import com.dortanex.mobile.apps.fendedor.coordinator.FendeDorActivity
import com.dortanex.mobile.apps.maps.datamodel.MapDataModel
import com.dortanex.mobile.apps.tellano.coordinator.TellaNoActivity
import com.dortanex.mobile.apps.webview.WebViewActivity

/**
 * Opens the app's screens and links. Built once over the application context, so every screen
 * starts in a new task.
 */
class Navigator(val context: Context) {

    /** Whether a screen's progress overlay is to show. */
    val progressVisible = MutableLiveData<Boolean>()

    /**
     * Sets the value directly, so it must be called on the main thread.
     */
    fun setProgressVisible(visible: Boolean) {
        progressVisible.value = visible
    }

    /** My Stay, on top of a cleared task when [clear] is set. */
    fun showHome(clear: Boolean) {
        // CLEAR_TASK with NEW_TASK empties the task before My Stay starts; CLEAR_TOP instead drops
        // only the screens above an existing My Stay.
        val flags = if (clear) Intent.FLAG_ACTIVITY_CLEAR_TASK else Intent.FLAG_ACTIVITY_CLEAR_TOP
        start(Intent(context, TellaNoActivity::class.java).addFlags(flags))
    }

    /** After a check-out My Stay starts over, without the stay that was left. */
    fun setCheckInVisible(checkIn: Boolean, checkedOut: Boolean) {
        // Only a check-out acts here: it restarts My Stay on a cleared task.
        if (checkedOut) showHome(true)
    }

    fun switchToHotelBooking() = start(Intent(context, BookingActivity::class.java))

    /** The landing of the reservations [slug] names (a booked stay), from where it opens in My Stay. */
    fun navigate(slug: Array<String>, fragmentEx: Boolean, sharedElement: Any?) =
        start(Intent(context, FendeDorActivity::class.java).putExtra(FendeDorActivity.RESERVATION_IDS, slug))

    fun openChat() = start(Intent(context, ChatActivity::class.java))

    /** The hotel's place in a map app. */
    fun openMap(map: MapDataModel) {
        // Null name or address parts are skipped, so a name "Hotel" with a null address gives just
        // "Hotel", which is then URL-encoded for the query.
        val place = Uri.encode(listOfNotNull(map.siteName, map.addressText).joinToString(", "))
        // A geo URI centred on the point, its query repeating the point with the encoded label in
        // brackets so map apps can mark it.
        start(Intent(Intent.ACTION_VIEW, Uri.parse("geo:${map.lat},${map.lng}?q=${map.lat},${map.lng}($place)")))
    }

    /** Starts the screen in a new task, in place of every screen before it when [clearTask] is set. */
    fun prepareIntent(intent: Intent, clearTask: Boolean) {
        // Only adds flags; the caller still has to start the intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (clearTask) intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
    }

    private fun start(intent: Intent) {
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    companion object {

        /**
         * Decides in open whether a link goes to the browser or to the in-app web screen.
         */
        enum class Destination { OfferDetails, BookRoom, TermsConditions, DataPolicy, FAQ }

        /** Opens the link in the app's web page screen. */
        fun openLink(context: Context, url: String, destination: Destination, extra: String?) {
            context.startActivity(Intent(context, WebViewActivity::class.java).putExtra(WebViewActivity.KEY_URL, url))
        }

        /** An offer or a booking page opens in the browser; the hotel's documents in the web page screen. */
        fun open(context: Context, url: String, destination: Destination, extra: String?) {
            when (destination) {
                Destination.OfferDetails, Destination.BookRoom ->
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                else -> openLink(context, url, destination, extra)
            }
        }
    }
}
