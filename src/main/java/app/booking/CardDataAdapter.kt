/*
 * Implements several mapping and repository interfaces by forwarding each conversion of a
 * SiteAppAsset list to one builder on cardDataLayer.cardFactory. The adapter holds no state
 * besides the client, so each call depends only on its arguments and the factory. Results are an
 * AssetGroup, an ErrorCardData or, in one case, an AssetSummary, as each interface method fixes.
 * Only toErrorAssets chooses between two builders.
 */
package app.booking

import app.network.ApiClient
import app.asset.models.AssetSummary
import app.repository.access.AccessSource
import app.repository.access.AccessStatusSource
import app.repository.config.ConfigRepository
import app.repository.local.LocalStateSource
import app.repository.reservation.AssetResultMapper
import app.repository.reservation.RoomAssetMapper
import app.repository.siteasset.SiteAssetMapper
import app.repository.tax.TaxRepository
import cards.AssetGroup
import cards.ErrorCardData
import com.dortanex.mobile.apps.error.DortanexError
import com.dortanex.mobile.apps.repository.database.entity.SiteAppAsset

class CardDataAdapter(
    val cardDataLayer: ApiClient,
) : SiteAssetMapper, TaxRepository,
    LocalStateSource, AccessSource, AccessStatusSource, AssetResultMapper,
    ConfigRepository, RoomAssetMapper {

    /**
     * Each override is a one-line forward; the input list goes to the builder unchanged, so empty
     * or duplicate entries are handled by the factory, not here.
     */
    override fun toSyncedAssets(siteAssets: List<SiteAppAsset>): AssetGroup =
        cardDataLayer.cardFactory.buildSubsectionGroup(siteAssets)

    override fun toAvailableAssets(siteAssets: List<SiteAppAsset>): ErrorCardData =
        cardDataLayer.cardFactory.buildHeaderSection(siteAssets)

    override fun toOfflineAssets(siteAssets: List<SiteAppAsset>): ErrorCardData =
        cardDataLayer.cardFactory.buildTitleSection(siteAssets)

    /**
     * Differs from toPendingAssets, which uses the phone section builder.
     */
    override fun toPendingAssets2(siteAssets: List<SiteAppAsset>): AssetGroup =
        cardDataLayer.cardFactory.buildGroupSection(siteAssets)

    override fun toCheckoutAssets(siteAssets: List<SiteAppAsset>): AssetGroup =
        cardDataLayer.cardFactory.buildFooterSection(siteAssets)

    override fun toExpiredAssets(siteAssets: List<SiteAppAsset>): ErrorCardData =
        cardDataLayer.cardFactory.buildCheckboxSection(siteAssets)

    override fun toUnavailableAssets(siteAssets: List<SiteAppAsset>): ErrorCardData =
        cardDataLayer.cardFactory.buildCountrySection(siteAssets)

    override fun toFailedAssets(siteAssets: List<SiteAppAsset>): ErrorCardData =
        cardDataLayer.cardFactory.buildLinkSection(siteAssets)

    /**
     * Uses the same builder as toExpiredAssets, so both return the same card for the same list.
     */
    override fun toRetiredAssets(siteAssets: List<SiteAppAsset>): ErrorCardData =
        cardDataLayer.cardFactory.buildCheckboxSection(siteAssets)

    override fun toArchivedAssets(siteAssets: List<SiteAppAsset>): ErrorCardData =
        cardDataLayer.cardFactory.buildPaymentSection(siteAssets)

    override fun toCachedAssets(siteAssets: List<SiteAppAsset>): AssetGroup =
        cardDataLayer.cardFactory.buildFieldSetSection(siteAssets)

    /**
     * Compares the exact code string: "ZE_PMS_CHECKIN_UNKNOWN" selects the address section, while
     * any other code, including the same text in different case, gets the divider section.
     */
    override fun toErrorAssets(
        error: DortanexError,
        siteAssets: List<SiteAppAsset>
    ): ErrorCardData =
        if (error.code == "ZE_PMS_CHECKIN_UNKNOWN")
            cardDataLayer.cardFactory.buildAddressSection(siteAssets)
        else
            cardDataLayer.cardFactory.buildDividerSection(siteAssets)

    /**
     * Uses the address type builder, which is distinct from the address section that toErrorAssets
     * picks for the check-in code.
     */
    override fun toQueuedAssets(siteAssets: List<SiteAppAsset>): ErrorCardData =
        cardDataLayer.cardFactory.buildAddressTypeSection(siteAssets)

    override fun toDefaultAssets(siteAssets: List<SiteAppAsset>): ErrorCardData =
        cardDataLayer.cardFactory.buildLabelSection(siteAssets)

    override fun toRemovedAssets(siteAssets: List<SiteAppAsset>): ErrorCardData =
        cardDataLayer.cardFactory.buildNoteSection(siteAssets)

    override fun toSkippedAssets(siteAssets: List<SiteAppAsset>): ErrorCardData =
        cardDataLayer.cardFactory.buildSpacerSection(siteAssets)

    override fun toUnknownAssets(siteAssets: List<SiteAppAsset>): ErrorCardData =
        cardDataLayer.cardFactory.buildPickerSection(siteAssets)

    /**
     * The only mapping here that returns an AssetSummary rather than a card type.
     */
    override fun toSummaryAssets(siteAssets: List<SiteAppAsset>): AssetSummary =
        cardDataLayer.cardFactory.buildDateSection(siteAssets)

    override fun toLockedAssets(siteAssets: List<SiteAppAsset>): ErrorCardData =
        cardDataLayer.cardFactory.buildTextSection(siteAssets)

    override fun toPendingAssets(siteAssets: List<SiteAppAsset>): AssetGroup =
        cardDataLayer.cardFactory.buildPhoneSection(siteAssets)

    override fun toRoomAssets(siteAssets: List<SiteAppAsset>): ErrorCardData =
        cardDataLayer.cardFactory.buildEmailSection(siteAssets)
}
