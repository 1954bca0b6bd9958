package app.tellano.viewmodel

import com.dortanex.mobile.apps.repository.database.entity.SiteAppAsset
import com.dortanex.sdk.domain.CustomerSites
import com.dortanex.zdk.CustomerAssetInfo
import app.util.ImageLoader

internal class AssetRefreshCoroutine(private val viewModel: TellaNoCoordinatorViewModel) {

    suspend fun execute() : Unit? {
        val siteResult = viewModel.hotelSiteUseCase.loadCustomerSites()
        val sites = siteResult.getOrNull() ?: CustomerSites.Data(emptyArray(), null)

        val customer = sites.customer ?: return null
        val assets: CustomerAssetInfo = customer.assets ?: return null

        viewModel.siteAssets.clear()

        val findReservationVersion = ImageLoader.headerVersion(assets.findReservationHeader)
        viewModel.siteAssets.add(
            SiteAppAsset(
                "FIND_RESERVATION_HEADER",
                assets.findReservationHeader,
                "",
                findReservationVersion
            )
        )
        val keyTutorialVersion = ImageLoader.headerVersion(assets.keyTutorialHeader)
        viewModel.siteAssets.add(
            SiteAppAsset(
                "KEY_TUTORIAL_HEADER",
                assets.keyTutorialHeader,
                "",
                keyTutorialVersion
            )
        )
        val errorVersion = ImageLoader.headerVersion(assets.errorHeader)
        viewModel.siteAssets.add(
            SiteAppAsset("ERROR_HEADER", assets.errorHeader, "", errorVersion)
        )
        val discoverVersion = ImageLoader.headerVersion(assets.discoverHeader)
        viewModel.siteAssets.add(
            SiteAppAsset(
                "DISCOVER_HEADER",
                assets.discoverHeader,
                "",
                discoverVersion
            )
        )

        viewModel.hotelSiteUseCase.saveSiteAssets(viewModel.siteAssets)

        return Unit
    }
}
