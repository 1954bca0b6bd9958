/*
 * Turns a nullable list of site app assets into the card models shown for check-in, check-out,
 * reservation and payment states. Every builder follows the same path. It picks the first asset
 * whose name matches a fixed header key and wraps that asset's url and timestamp text in a
 * SiteAsset. It pairs this with a bundled drawable and fills titles, body text and button labels
 * from Firebase.fetchRemoteString lookups keyed by name. The class keeps no fields, so builders
 * share no state and need no call order, and each call repeats its lookups.
 */
package app.asset.sections

import app.analytics.UiMessages
import cards.AssetGroup
import app.asset.models.AssetSummary
import cards.ErrorCardData
import app.callbacks.fetchRemoteString
import com.google.firebase.ktx.Firebase
import com.dortanex.mobile.apps.R
import com.dortanex.mobile.apps.carddatalayer.LinkButton
import com.dortanex.mobile.apps.domain.datamodel.SiteAsset
import com.dortanex.mobile.apps.repository.database.entity.SiteAppAsset

/**
 * Implements AssetSectionFactory. Each override uses only the asset matching its own header name
 * and ignores the rest of the list.
 */
class DefaultHeaderProvider : AssetSectionFactory {

    /**
     * Builds the card tagged INFO_MANUAL_CHECK_IN_PENDING with a single positive ok_action button;
     * the negative button is null, so only one action is offered.
     */
    override fun buildAddressSection(assets: List<SiteAppAsset>?): ErrorCardData {
        // find returns the first element whose name matches, so with duplicates the earliest wins;
        // a null list, an empty list or no match all leave asset null.
        val asset = assets?.find { it.name == "PRE_CHECKED_IN_HEADER" }
        // With asset null, SiteAsset receives (null, null); with an asset whose timeStamp is 42,
        // it receives that asset's url and the text "42". The drawable
        // R.drawable.header_pre_checkin is set in both cases.
        return ErrorCardData(
            analyticsTag = UiMessages.INFO_MANUAL_CHECK_IN_PENDING,
            siteAsset = SiteAsset(asset?.url, asset?.timeStamp?.toString()),
            imageResId = R.drawable.header_pre_checkin,
            titleResId = Firebase.fetchRemoteString("welcome_to_title"),
            contentText = Firebase.fetchRemoteString("manual_checkin_description"),
            positiveButtonTitle = Firebase.fetchRemoteString("ok_action"),
            negativeButtonTitle = null
        )
    }

    /**
     * Uses the same PRE_CHECKED_IN_HEADER asset and drawable as buildAddressSection, but is tagged
     * INFO_READY_TO_CHECK_IN and offers two actions: checkin_action as positive and cancel_action
     * as negative.
     */
    override fun buildAddressTypeSection(assets: List<SiteAppAsset>?): ErrorCardData {
        // Each builder repeats its own lookup instead of sharing a result, so a list holding
        // several header names lets each card pick out its own.
        val asset = assets?.find { it.name == "PRE_CHECKED_IN_HEADER" }
        return ErrorCardData(
            analyticsTag = UiMessages.INFO_READY_TO_CHECK_IN,
            siteAsset = SiteAsset(asset?.url, asset?.timeStamp?.toString()),
            imageResId = R.drawable.header_pre_checkin,
            titleResId = Firebase.fetchRemoteString("checkin_pre_auth_info_title"),
            contentText = Firebase.fetchRemoteString("checkin_pre_auth_info_description"),
            positiveButtonTitle = Firebase.fetchRemoteString("checkin_action"),
            negativeButtonTitle = Firebase.fetchRemoteString("cancel_action")
        )
    }

    /**
     * Pairs the ERROR_HEADER asset with R.drawable.header_error and tags the card
     * ERROR_RESERVATION_EXPIRED, with one ok_action button.
     */
    override fun buildCheckboxSection(assets: List<SiteAppAsset>?): ErrorCardData {
        // A list without ERROR_HEADER still produces a card; only the url and timestamp inside
        // siteAsset become null, while the text and drawable are filled as usual.
        val asset = assets?.find { it.name == "ERROR_HEADER" }
        return ErrorCardData(
            analyticsTag = UiMessages.ERROR_RESERVATION_EXPIRED,
            siteAsset = SiteAsset(asset?.url, asset?.timeStamp?.toString()),
            imageResId = R.drawable.header_error,
            titleResId = Firebase.fetchRemoteString("reservation_expired_title"),
            contentText = Firebase.fetchRemoteString("reservation_expired_description"),
            positiveButtonTitle = Firebase.fetchRemoteString("ok_action"),
            negativeButtonTitle = null
        )
    }

    /**
     * Tagged ERROR_RESERVATION_NOT_FOUND with a try_again_action button. buildNoteSection carries
     * the same tag and title key but reads reservation_not_found_deep_link_description for its
     * body.
     */
    override fun buildCountrySection(assets: List<SiteAppAsset>?): ErrorCardData {
        val asset = assets?.find { it.name == "ERROR_HEADER" }
        return ErrorCardData(
            analyticsTag = UiMessages.ERROR_RESERVATION_NOT_FOUND,
            siteAsset = SiteAsset(asset?.url, asset?.timeStamp?.toString()),
            imageResId = R.drawable.header_error,
            titleResId = Firebase.fetchRemoteString("reservation_not_found_title"),
            contentText = Firebase.fetchRemoteString("reservation_not_found_description"),
            positiveButtonTitle = Firebase.fetchRemoteString("try_again_action"),
            negativeButtonTitle = null
        )
    }

    /**
     * The only builder that returns AssetSummary: a terms dialog with accept_action and
     * do_not_accept_action buttons plus two text links.
     */
    override fun buildDateSection(assets: List<SiteAppAsset>?): AssetSummary {
        val asset = assets?.find { it.name == "TERMS_AND_CONDITIONS_HEADER" }
        // Here the matched asset fills bgImageHeaderAsset and the bundled drawable fills
        // fgHeaderResource; when TERMS_AND_CONDITIONS_HEADER is missing, bgAsset is
        // SiteAsset(null, null).
        val bgAsset = SiteAsset(asset?.url, asset?.timeStamp?.toString())

        // imageFooterAsset and both LinkButton urls are set to null here, so each link button
        // carries only its label text from toc_dialog_read_toc_hotel or toc_dialog_read_policy.
        return AssetSummary(
            bgImageHeaderAsset = bgAsset,
            fgHeaderResource = R.drawable.header_terms_and_conditions,
            title = Firebase.fetchRemoteString("toc_dialog_title"),
            description = Firebase.fetchRemoteString("toc_dialog_description"),
            positiveButton = Firebase.fetchRemoteString("accept_action"),
            negativeButton = Firebase.fetchRemoteString("do_not_accept_action"),
            imageFooterAsset = null,
            clickableButton1 = LinkButton(
                text = Firebase.fetchRemoteString("toc_dialog_read_toc_hotel"),
                url = null
            ),
            clickableButton2 = LinkButton(
                text = Firebase.fetchRemoteString("toc_dialog_read_policy"),
                url = null
            )
        )
    }

    /**
     * Tagged ERROR_CHECK_IN_FAILED. It offers try_again_action as positive and continue_action as
     * negative, the same button pair used by buildLinkSection and buildHeaderSection.
     */
    override fun buildDividerSection(assets: List<SiteAppAsset>?): ErrorCardData {
        val asset = assets?.find { it.name == "ERROR_HEADER" }
        return ErrorCardData(
            analyticsTag = UiMessages.ERROR_CHECK_IN_FAILED,
            siteAsset = SiteAsset(asset?.url, asset?.timeStamp?.toString()),
            imageResId = R.drawable.header_error,
            titleResId = Firebase.fetchRemoteString("error_title"),
            contentText = Firebase.fetchRemoteString("checkin_failed_description"),
            positiveButtonTitle = Firebase.fetchRemoteString("try_again_action"),
            negativeButtonTitle = Firebase.fetchRemoteString("continue_action")
        )
    }

    /**
     * Tagged ERROR_ROOM_NOT_READY. Unlike every other single-button card in this class,
     * positiveButtonTitle is null and ok_action fills negativeButtonTitle instead.
     */
    override fun buildEmailSection(assets: List<SiteAppAsset>?): ErrorCardData {
        val asset = assets?.find { it.name == "ERROR_HEADER" }
        return ErrorCardData(
            analyticsTag = UiMessages.ERROR_ROOM_NOT_READY,
            siteAsset = SiteAsset(asset?.url, asset?.timeStamp?.toString()),
            imageResId = R.drawable.header_error,
            titleResId = Firebase.fetchRemoteString("error_title"),
            contentText = Firebase.fetchRemoteString("checkin_room_not_ready_description"),
            positiveButtonTitle = null,
            negativeButtonTitle = Firebase.fetchRemoteString("ok_action")
        )
    }

    /**
     * AssetGroup builders take only a title and content and no button labels. This one pairs
     * FIND_RESERVATION_HEADER with finding_reservation_title and the shared please_wait text under
     * FIND_RESERVATION_LOADING.
     */
    override fun buildFieldSetSection(assets: List<SiteAppAsset>?): AssetGroup {
        val asset = assets?.find { it.name == "FIND_RESERVATION_HEADER" }
        return AssetGroup(
            analyticsTag = UiMessages.FIND_RESERVATION_LOADING,
            siteAsset = SiteAsset(asset?.url, asset?.timeStamp?.toString()),
            imageResId = R.drawable.header_find_reservation,
            title = Firebase.fetchRemoteString("finding_reservation_title"),
            content = Firebase.fetchRemoteString("please_wait")
        )
    }

    /**
     * Same shape for CHECK_OUT_HEADER, tagged CHECKOUT_LOADING and showing
     * checkout_processing_title above please_wait.
     */
    override fun buildFooterSection(assets: List<SiteAppAsset>?): AssetGroup {
        val asset = assets?.find { it.name == "CHECK_OUT_HEADER" }
        return AssetGroup(
            analyticsTag = UiMessages.CHECKOUT_LOADING,
            siteAsset = SiteAsset(asset?.url, asset?.timeStamp?.toString()),
            imageResId = R.drawable.header_checkout,
            title = Firebase.fetchRemoteString("checkout_processing_title"),
            content = Firebase.fetchRemoteString("please_wait")
        )
    }

    /**
     * Reads PAYMENT_HEADER rather than ERROR_HEADER and pairs it with
     * R.drawable.header_registering_card under REGISTERING_CARD_LOADING.
     */
    override fun buildGroupSection(assets: List<SiteAppAsset>?): AssetGroup {
        val asset = assets?.find { it.name == "PAYMENT_HEADER" }
        return AssetGroup(
            analyticsTag = UiMessages.REGISTERING_CARD_LOADING,
            siteAsset = SiteAsset(asset?.url, asset?.timeStamp?.toString()),
            imageResId = R.drawable.header_registering_card,
            title = Firebase.fetchRemoteString("payment_processing_token_title"),
            content = Firebase.fetchRemoteString("please_wait")
        )
    }

    /**
     * Tagged ERROR_REGISTERING_SIGNATURE while reading the no_internet_title and
     * no_internet_description keys. buildTitleSection reads the same keys and button under
     * ERROR_NO_INTERNET, so only the tag separates the two cards.
     */
    override fun buildLabelSection(assets: List<SiteAppAsset>?): ErrorCardData {
        val asset = assets?.find { it.name == "ERROR_HEADER" }
        return ErrorCardData(
            analyticsTag = UiMessages.ERROR_REGISTERING_SIGNATURE,
            siteAsset = SiteAsset(asset?.url, asset?.timeStamp?.toString()),
            imageResId = R.drawable.header_error,
            titleResId = Firebase.fetchRemoteString("no_internet_title"),
            contentText = Firebase.fetchRemoteString("no_internet_description"),
            positiveButtonTitle = Firebase.fetchRemoteString("ok_action"),
            negativeButtonTitle = null
        )
    }

    /**
     * Tagged ERROR_CHECK_OUT_FAILED, with checkout_failed_description as body and the
     * try_again_action / continue_action button pair.
     */
    override fun buildLinkSection(assets: List<SiteAppAsset>?): ErrorCardData {
        val asset = assets?.find { it.name == "ERROR_HEADER" }
        return ErrorCardData(
            analyticsTag = UiMessages.ERROR_CHECK_OUT_FAILED,
            siteAsset = SiteAsset(asset?.url, asset?.timeStamp?.toString()),
            imageResId = R.drawable.header_error,
            titleResId = Firebase.fetchRemoteString("error_title"),
            contentText = Firebase.fetchRemoteString("checkout_failed_description"),
            positiveButtonTitle = Firebase.fetchRemoteString("try_again_action"),
            negativeButtonTitle = Firebase.fetchRemoteString("continue_action")
        )
    }

    /**
     * Shares ERROR_RESERVATION_NOT_FOUND, reservation_not_found_title and the try_again_action
     * button with buildCountrySection; the body key reservation_not_found_deep_link_description is
     * the only difference between the two cards.
     */
    override fun buildNoteSection(assets: List<SiteAppAsset>?): ErrorCardData {
        val asset = assets?.find { it.name == "ERROR_HEADER" }
        return ErrorCardData(
            analyticsTag = UiMessages.ERROR_RESERVATION_NOT_FOUND,
            siteAsset = SiteAsset(asset?.url, asset?.timeStamp?.toString()),
            imageResId = R.drawable.header_error,
            titleResId = Firebase.fetchRemoteString("reservation_not_found_title"),
            contentText = Firebase.fetchRemoteString("reservation_not_found_deep_link_description"),
            positiveButtonTitle = Firebase.fetchRemoteString("try_again_action"),
            negativeButtonTitle = null
        )
    }

    /**
     * Looks up CHECKED_OUT_HEADER with drawable header_checked_out, tagged INFO_CHECK_OUT_SUCCESS
     * with a single finish_action button.
     */
    override fun buildPaymentSection(assets: List<SiteAppAsset>?): ErrorCardData {
        val asset = assets?.find { it.name == "CHECKED_OUT_HEADER" }
        return ErrorCardData(
            analyticsTag = UiMessages.INFO_CHECK_OUT_SUCCESS,
            siteAsset = SiteAsset(asset?.url, asset?.timeStamp?.toString()),
            imageResId = R.drawable.header_checked_out,
            titleResId = Firebase.fetchRemoteString("checkout_complete_title"),
            contentText = Firebase.fetchRemoteString("checkout_complete_description"),
            positiveButtonTitle = Firebase.fetchRemoteString("finish_action"),
            negativeButtonTitle = null
        )
    }

    /**
     * The one AssetGroup builder that does not read please_wait: its content comes from
     * checkin_processing_description, under CHECK_IN_LOADING with the CHECKED_IN_HEADER asset.
     */
    override fun buildPhoneSection(assets: List<SiteAppAsset>?): AssetGroup {
        val asset = assets?.find { it.name == "CHECKED_IN_HEADER" }
        return AssetGroup(
            analyticsTag = UiMessages.CHECK_IN_LOADING,
            siteAsset = SiteAsset(asset?.url, asset?.timeStamp?.toString()),
            imageResId = R.drawable.header_checked_in,
            title = Firebase.fetchRemoteString("checkin_processing_title"),
            content = Firebase.fetchRemoteString("checkin_processing_description")
        )
    }

    /**
     * Tagged ERROR_RESERVATION_UNKNOWN. It reuses reservation_not_found_description as body, but
     * takes the generic error_title and an ok_action button rather than try_again_action.
     */
    override fun buildPickerSection(assets: List<SiteAppAsset>?): ErrorCardData {
        val asset = assets?.find { it.name == "ERROR_HEADER" }
        return ErrorCardData(
            analyticsTag = UiMessages.ERROR_RESERVATION_UNKNOWN,
            siteAsset = SiteAsset(asset?.url, asset?.timeStamp?.toString()),
            imageResId = R.drawable.header_error,
            titleResId = Firebase.fetchRemoteString("error_title"),
            contentText = Firebase.fetchRemoteString("reservation_not_found_description"),
            positiveButtonTitle = Firebase.fetchRemoteString("ok_action"),
            negativeButtonTitle = null
        )
    }

    /**
     * Tagged ERROR_VERIFY_PHONE, using the phone_verification_skip title and description keys and
     * one ok_action button.
     */
    override fun buildSpacerSection(assets: List<SiteAppAsset>?): ErrorCardData {
        val asset = assets?.find { it.name == "ERROR_HEADER" }
        return ErrorCardData(
            analyticsTag = UiMessages.ERROR_VERIFY_PHONE,
            siteAsset = SiteAsset(asset?.url, asset?.timeStamp?.toString()),
            imageResId = R.drawable.header_error,
            titleResId = Firebase.fetchRemoteString("phone_verification_skip_title"),
            contentText = Firebase.fetchRemoteString("phone_verification_skip_description"),
            positiveButtonTitle = Firebase.fetchRemoteString("ok_action"),
            negativeButtonTitle = null
        )
    }

    /**
     * Shares the PRE_CHECKED_IN_HEADER asset and header_pre_checkin drawable with the pre-check-in
     * cards, but returns an AssetGroup tagged GUEST_REGISTRATION_LOADING with
     * finishing_registration_title.
     */
    override fun buildSubsectionGroup(assets: List<SiteAppAsset>?): AssetGroup {
        val asset = assets?.find { it.name == "PRE_CHECKED_IN_HEADER" }
        return AssetGroup(
            analyticsTag = UiMessages.GUEST_REGISTRATION_LOADING,
            siteAsset = SiteAsset(asset?.url, asset?.timeStamp?.toString()),
            imageResId = R.drawable.header_pre_checkin,
            title = Firebase.fetchRemoteString("finishing_registration_title"),
            content = Firebase.fetchRemoteString("please_wait")
        )
    }

    /**
     * Tagged ERROR_RESERVATION_UNAUTHORISED, yet reads PRE_CHECKED_IN_HEADER and
     * header_pre_checkin rather than the error pair. It matches buildAddressSection except for the
     * tag and its manual_checkin_no_key_description body.
     */
    override fun buildTextSection(assets: List<SiteAppAsset>?): ErrorCardData {
        val asset = assets?.find { it.name == "PRE_CHECKED_IN_HEADER" }
        return ErrorCardData(
            analyticsTag = UiMessages.ERROR_RESERVATION_UNAUTHORISED,
            siteAsset = SiteAsset(asset?.url, asset?.timeStamp?.toString()),
            imageResId = R.drawable.header_pre_checkin,
            titleResId = Firebase.fetchRemoteString("welcome_to_title"),
            contentText = Firebase.fetchRemoteString("manual_checkin_no_key_description"),
            positiveButtonTitle = Firebase.fetchRemoteString("ok_action"),
            negativeButtonTitle = null
        )
    }

    /**
     * Tagged ERROR_NO_INTERNET; buildLabelSection builds a card from the identical text and button
     * keys under a different tag.
     */
    override fun buildTitleSection(assets: List<SiteAppAsset>?): ErrorCardData {
        val asset = assets?.find { it.name == "ERROR_HEADER" }
        return ErrorCardData(
            analyticsTag = UiMessages.ERROR_NO_INTERNET,
            siteAsset = SiteAsset(asset?.url, asset?.timeStamp?.toString()),
            imageResId = R.drawable.header_error,
            titleResId = Firebase.fetchRemoteString("no_internet_title"),
            contentText = Firebase.fetchRemoteString("no_internet_description"),
            positiveButtonTitle = Firebase.fetchRemoteString("ok_action"),
            negativeButtonTitle = null
        )
    }

    /**
     * Tagged ERROR_REGISTERING_PAYMENT, with payment_register_card_failed_description as body and
     * the try_again_action / continue_action button pair over the ERROR_HEADER asset.
     */
    override fun buildHeaderSection(assets: List<SiteAppAsset>?): ErrorCardData {
        val asset = assets?.find { it.name == "ERROR_HEADER" }
        return ErrorCardData(
            analyticsTag = UiMessages.ERROR_REGISTERING_PAYMENT,
            siteAsset = SiteAsset(asset?.url, asset?.timeStamp?.toString()),
            imageResId = R.drawable.header_error,
            titleResId = Firebase.fetchRemoteString("error_title"),
            contentText = Firebase.fetchRemoteString("payment_register_card_failed_description"),
            positiveButtonTitle = Firebase.fetchRemoteString("try_again_action"),
            negativeButtonTitle = Firebase.fetchRemoteString("continue_action")
        )
    }
}
