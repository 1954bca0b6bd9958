/*
 * Builds the content-card models for a guest's stay. Each card method looks up a named header
 * asset in the given site-app asset list and pairs it with remote-config strings, a drawable, a
 * card event and an action. buildStayCards then picks which of those cards apply for a reservation
 * state. Remote-config values are read at each call, so they reflect whatever config is active at
 * that moment. The checkout and expanded flags decide which cards buildStayCards includes.
 */
package app.reservation

import com.dortanex.mobile.apps.repository.database.entity.GuestReservation
import app.analytics.CardEvent
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.dortanex.mobile.apps.R
import com.dortanex.mobile.apps.domain.datamodel.SiteAsset
import com.dortanex.mobile.apps.tellano.datamodel.ContentCardDataModel
import com.dortanex.mobile.apps.repository.database.entity.SiteAppAsset

/**
 * expanded is a var, so callers can toggle it between buildStayCards calls and change whether the
 * breakfast card appears.
 */
class ContentCardBuilder(
    val visible: Boolean,
    val role: ContentRole,
    val checkout: Boolean,
    val highlighted: Boolean,
    var expanded: Boolean = false
) {

    /**
     * The list is searched twice, once for the url and once for the timestamp, and the first match
     * wins each time. With no PRE_CHECKED_IN_HEADER asset, both SiteAsset fields are null, and the
     * header_pre_checkin drawable is still passed alongside.
     */
    fun preCheckInCard(siteAssets: List<SiteAppAsset>): ContentCardDataModel {
        val preCheckedInSiteAsset = SiteAsset(
            siteAssets.find { it.name == "PRE_CHECKED_IN_HEADER" }?.url,
            siteAssets.find { it.name == "PRE_CHECKED_IN_HEADER" }?.timeStamp?.toString()
        )

        // Firebase getString returns an empty string for a key absent from the config, so a
        // missing title or description shows as empty text.
        return ContentCardDataModel(
            CardEvent.CHECK_IN_READY,
            Firebase.remoteConfig.getString("checkin_pre_auth_info_title"),
            Firebase.remoteConfig.getString("checkin_pre_auth_info_description"),
            preCheckedInSiteAsset,
            R.drawable.header_pre_checkin,
            ContentCardDataModel.Action.CHECK_IN,
            false,
            Firebase.remoteConfig.getString("my_stay_finalize_checkin_action")
        )
    }

    /**
     * Reuses the key tutorial header asset, with Action.NONE and no action text.
     */
    fun roomKeyCard(siteAssets: List<SiteAppAsset>): ContentCardDataModel {
        val roomKeySiteAsset = SiteAsset(
            siteAssets.find { it.name == "KEY_TUTORIAL_HEADER" }?.url,
            siteAssets.find { it.name == "KEY_TUTORIAL_HEADER" }?.timeStamp?.toString()
        )
        // The action text is omitted, so the constructor's default for that parameter applies.
        return ContentCardDataModel(
            CardEvent.CHECKED_OUT,
            Firebase.remoteConfig.getString("my_stay_key_not_active_title"),
            Firebase.remoteConfig.getString("my_stay_key_not_active_description"),
            roomKeySiteAsset,
            R.drawable.header_room_key,
            ContentCardDataModel.Action.NONE,
            false
        )
    }

    /** The finish-registration card of a guest not yet registered, on the pre-check-in header. */
    fun finishRegistrationCard(siteAssets: List<SiteAppAsset>): ContentCardDataModel = ContentCardDataModel(
        CardEvent.FINISH_REGISTRATION,
        Firebase.remoteConfig.getString("my_stay_registration_not_complete_message"),
        "",
        preCheckInCard(siteAssets).siteAsset,
        R.drawable.header_pre_checkin,
        ContentCardDataModel.Action.FINISH_REGISTRATION,
        false,
        Firebase.remoteConfig.getString("my_stay_finalize_checkin_action")
    )

    /**
     * let runs even on a null find result, so a missing CHECK_OUT_HEADER still yields a SiteAsset
     * with both fields null, as in the other cards.
     */
    fun checkOutCard(siteAssets: List<SiteAppAsset>): ContentCardDataModel = ContentCardDataModel(
        CardEvent.CHECKOUT_READY,
        Firebase.remoteConfig.getString("checkout_ready_title"),
        Firebase.remoteConfig.getString("checkout_ready_description"),
        siteAssets.find { it.name == "CHECK_OUT_HEADER" }.let { SiteAsset(it?.url, it?.timeStamp?.toString()) },
        R.drawable.header_checkout,
        ContentCardDataModel.Action.CHECK_OUT,
        false,
        Firebase.remoteConfig.getString("checkout_action")
    )

    /**
     * Title and description are empty; only the header and the action text carry content.
     */
    fun keyTutorialCard(siteAssets: List<SiteAppAsset>): ContentCardDataModel {

        val keyTutorialSiteAsset = SiteAsset(
            siteAssets.find { it.name == "KEY_TUTORIAL_HEADER" }?.url,
            siteAssets.find { it.name == "KEY_TUTORIAL_HEADER" }?.timeStamp?.toString()
        )

        return ContentCardDataModel(
            CardEvent.SHOW_KEY_TUTORIAL,
            "",
            "",
            keyTutorialSiteAsset,
            R.drawable.header_room_key,
            ContentCardDataModel.Action.KEY_TUTORIAL,
            false,
            // Remote config stores line breaks as literal "\n" sequences
            Firebase.remoteConfig.getString("show_tutorial_action").replace("\\n", "\n")
        )
    }

    /**
     * Like the key tutorial card, this card has no title or description, only the BREAKFAST_HEADER
     * asset and the breakfast_ticket_action text.
     */
    fun breakfastCard(siteAssets: List<SiteAppAsset>): ContentCardDataModel {

        val breakfastSiteAsset = SiteAsset(
            siteAssets.find { it.name == "BREAKFAST_HEADER" }?.url,
            siteAssets.find { it.name == "BREAKFAST_HEADER" }?.timeStamp?.toString()
        )

        return ContentCardDataModel(
            CardEvent.SHOW_BREAKFAST_TICKET,
            "",
            "",
            breakfastSiteAsset,
            R.drawable.header_breakfast,
            ContentCardDataModel.Action.BREAKFAST,
            false,
            Firebase.remoteConfig.getString("breakfast_ticket_action")
        )
    }

    /**
     * The stay cards of a reservation state: the finish-registration card until the guest is
     * registered, the pre-check-in card until checked in, then the key tutorial and, when breakfast
     * is included ([expanded]), the breakfast card; once check-out is due, the check-out card while
     * the hotel offers check-out ([checkout]).
     */
    fun buildStayCards(state: GuestReservation.ReservationState, siteAssets: List<SiteAppAsset>): List<ContentCardDataModel> =
        when (state) {
            // Both not-registered states give only the finish-registration card, whether or not
            // check-in is open.
            GuestReservation.ReservationState.NOT_REGISTERED,
            GuestReservation.ReservationState.NOT_REGISTERED_CHECKIN_OPEN -> listOf(finishRegistrationCard(siteAssets))
            GuestReservation.ReservationState.PRE_CHECKIN -> listOf(preCheckInCard(siteAssets))
            // Trace: CHECK_OUT_READY with checkout true and expanded false gives the key tutorial
            // and then the check-out card. CHECKED_IN never includes check-out, whatever checkout
            // holds. listOfNotNull drops the skipped cards and keeps the order of the rest.
            GuestReservation.ReservationState.CHECKED_IN,
            GuestReservation.ReservationState.CHECK_OUT_READY ->
                listOfNotNull(keyTutorialCard(siteAssets), if (expanded) breakfastCard(siteAssets) else null,
                    if (checkout && state == GuestReservation.ReservationState.CHECK_OUT_READY) checkOutCard(siteAssets) else null)
            else -> emptyList()
        }
}
