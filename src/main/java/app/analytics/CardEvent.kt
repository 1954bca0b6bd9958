/*
 * Reports card taps as select_content events whose item name prefixes the action with CARD_TAPPED,
 * so a card tap stays distinct from the same action logged by other event types. The companion
 * also keeps plain string tags that other code passes as card analytics tags, as the offer mapper
 * does with SHOW_OFFER.
 */
package app.analytics

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

class CardEvent(action: String) : AnalyticsEvent() {

    private val params: Bundle = Bundle().apply {
        // For example ChatCard gets the item name "Card tapped: Chat", unlike ChatEvent.Chat,
        // which logs just "Chat".
        putString(FirebaseAnalytics.Param.ITEM_NAME, "$CARD_TAPPED: $action")
    }

    override fun getEventName(): String {
        return FirebaseAnalytics.Event.SELECT_CONTENT
    }

    override fun getParams(): Bundle {
        return params
    }

    companion object {
        val ChatCard = CardEvent("Chat")

        val CallHotelCard = CardEvent("Call hotel")

        val MapCard = CardEvent("Map")

        val MoreInfoCard = CardEvent("More info")

        val WarningCard = CardEvent("Warning")

        val OfferCard = CardEvent("Offer details")

        // Constant so that it is already set while the instances above are built
        const val CARD_TAPPED = "Card tapped"
        /**
         * These are plain Strings, not events, and this class never logs them itself.
         */
        val SHOW_KEY = "Show key"
        val SHOW_BREAKFAST_TICKET = "Show breakfast ticket"
        val SHOW_KEY_TUTORIAL = "Show key tutorial"
        val FINISH_REGISTRATION = "Finish registration"
        val PRE_CHECKED_IN = "Pre checked-in"
        val CHECK_IN_EXPIRED = "Check-in expired"
        val CHECK_IN_READY = "Check-in ready"
        val CHECK_IN_FAILED = "Check-in failed"
        val CHECKOUT_READY = "Checkout ready"
        val CHECK_IN_BLOCKED = "Check-in blocked"
        val CHECKED_OUT = "Checked out"
        val CHECKOUT_FAILED = "Checkout failed"
        val CHECKOUT_EXPIRED = "Checkout expired"
        val KEYS_FETCHING_IN_PROGRESS = "Keys fetching in progress"
        val KEYS_FETCHING_FAILED = "Keys fetching failed"
        val KEY_NOT_ACTIVE = "Key not active"
        val NOT_REGISTERED_CHECK_IN_OPEN = "Not registered - check-in open"
        val UNAUTHORIZED = "Unauthorized"
        val MANUAL_CHECK_IN_PENDING = "Manual check-in pending"
        val SHOW_OFFER = "Show offer"
    }

}
