package app.booking

import app.network.ApiClient
import app.network.AssetGroup
import app.network.AssetSummary
import app.network.ErrorCardData
import app.repository.access.AccessSource
import app.repository.access.AccessStatusSource
import app.repository.config.ConfigRepository
import app.repository.local.LocalStateSource
import app.repository.reservation.AssetResultMapper
import app.repository.reservation.RoomAssetMapper
import app.repository.siteasset.SiteAssetMapper
import app.repository.tax.TaxRepository
import com.dortanex.mobile.apps.error.DortanexError
import com.dortanex.mobile.apps.repository.database.entity.SiteAppAsset

class CardDataAdapter(
    val cardDataLayer: ApiClient,
) : SiteAssetMapper, TaxRepository,
    LocalStateSource, AccessSource, AccessStatusSource, AssetResultMapper,
    ConfigRepository, RoomAssetMapper {

    override fun toSyncedAssets(siteAssets: List<SiteAppAsset?>?): AssetGroup =
        cardDataLayer.cardFactory.syncedAssetsCard(siteAssets)

    override fun toAvailableAssets(siteAssets: List<SiteAppAsset?>?): ErrorCardData =
        cardDataLayer.cardFactory.availableAssetsCard(siteAssets)

    override fun toOfflineAssets(siteAssets: List<SiteAppAsset?>?): ErrorCardData =
        cardDataLayer.cardFactory.offlineAssetsCard(siteAssets)

    override fun toPendingAssets2(siteAssets: List<SiteAppAsset?>?): AssetGroup =
        cardDataLayer.cardFactory.pendingAssets2Card(siteAssets)

    override fun toCheckoutAssets(siteAssets: List<SiteAppAsset?>?): AssetGroup =
        cardDataLayer.cardFactory.checkoutAssetsCard(siteAssets)

    override fun toExpiredAssets(siteAssets: List<SiteAppAsset?>?): ErrorCardData =
        cardDataLayer.cardFactory.expiredAssetsCard(siteAssets)

    override fun toUnavailableAssets(siteAssets: List<SiteAppAsset?>?): ErrorCardData =
        cardDataLayer.cardFactory.unavailableAssetsCard(siteAssets)

    override fun toFailedAssets(siteAssets: List<SiteAppAsset?>?): ErrorCardData =
        cardDataLayer.cardFactory.failedAssetsCard(siteAssets)

    override fun toRetiredAssets(siteAssets: List<SiteAppAsset?>?): ErrorCardData =
        cardDataLayer.cardFactory.expiredAssetsCard(siteAssets)

    override fun toArchivedAssets(siteAssets: List<SiteAppAsset?>?): ErrorCardData =
        cardDataLayer.cardFactory.archivedAssetsCard(siteAssets)

    override fun toCachedAssets(siteAssets: List<SiteAppAsset?>?): AssetGroup =
        cardDataLayer.cardFactory.cachedAssetsCard(siteAssets)

    override fun toErrorAssets(
        error: DortanexError?,
        siteAssets: List<SiteAppAsset?>?
    ): ErrorCardData =
        if (error?.code == "ZE_PMS_CHECKIN_UNKNOWN")
            cardDataLayer.cardFactory.checkInUnknownCard(siteAssets)
        else
            cardDataLayer.cardFactory.errorAssetsCard(siteAssets)

    override fun toQueuedAssets(siteAssets: List<SiteAppAsset?>?): ErrorCardData =
        cardDataLayer.cardFactory.queuedAssetsCard(siteAssets)

    override fun toDefaultAssets(siteAssets: List<SiteAppAsset?>?): ErrorCardData =
        cardDataLayer.cardFactory.defaultAssetsCard(siteAssets)

    override fun toRemovedAssets(siteAssets: List<SiteAppAsset?>?): ErrorCardData =
        cardDataLayer.cardFactory.removedAssetsCard(siteAssets)

    override fun toSkippedAssets(siteAssets: List<SiteAppAsset?>?): ErrorCardData =
        cardDataLayer.cardFactory.skippedAssetsCard(siteAssets)

    override fun toUnknownAssets(siteAssets: List<SiteAppAsset?>?): ErrorCardData =
        cardDataLayer.cardFactory.unknownAssetsCard(siteAssets)

    override fun toSummaryAssets(siteAssets: List<SiteAppAsset?>?): AssetSummary =
        cardDataLayer.cardFactory.summaryAssetsCard(siteAssets)

    override fun toLockedAssets(siteAssets: List<SiteAppAsset?>?): ErrorCardData =
        cardDataLayer.cardFactory.lockedAssetsCard(siteAssets)

    override fun toPendingAssets(siteAssets: List<SiteAppAsset?>?): AssetGroup =
        cardDataLayer.cardFactory.pendingAssetsCard(siteAssets)

    override fun toRoomAssets(siteAssets: List<SiteAppAsset?>?): ErrorCardData =
        cardDataLayer.cardFactory.roomAssetsCard(siteAssets)
}
