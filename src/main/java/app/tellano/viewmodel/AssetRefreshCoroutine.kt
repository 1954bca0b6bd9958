package app.tellano.viewmodel

import com.dortanex.mobile.apps.repository.database.entity.SiteAppAsset
import com.dortanex.sdk.domain.CustomerSites
import com.dortanex.zdk.CustomerAssetInfo
import app.util.ImageLoader

internal class AssetRefreshCoroutine(private val viewModel: TellaNoCoordinatorViewModel) {

    suspend fun execute() : Unit? {
        val siteResult = viewModel.hotelSiteUseCase.fetchCustomerSites()
        val sites = siteResult.getOrNull() ?: CustomerSites.Data(emptyArray(), null)

        val customer = (sites as? CustomerSites.Data)?.customer ?: return null
        val assets: CustomerAssetInfo = customer.assets ?: return null

        viewModel.siteAssets.clear()

        val findReservationVersion = ImageLoader.idOf(assets.findReservationHeader)
        viewModel.siteAssets.add(
            SiteAppAsset(
                "FIND_RESERVATION_HEADER",
                assets.findReservationHeader,
                "",
                findReservationVersion
            )
        )
        val keyTutorialVersion = ImageLoader.idOf(assets.keyTutorialHeader)
        viewModel.siteAssets.add(
            SiteAppAsset(
                "KEY_TUTORIAL_HEADER",
                assets.keyTutorialHeader,
                "",
                keyTutorialVersion
            )
        )
        val errorVersion = ImageLoader.idOf(assets.errorHeader)
        viewModel.siteAssets.add(
            SiteAppAsset("ERROR_HEADER", assets.errorHeader, "", errorVersion)
        )
        val discoverVersion = ImageLoader.idOf(assets.discoverHeader)
        viewModel.siteAssets.add(
            SiteAppAsset(
                "DISCOVER_HEADER",
                assets.discoverHeader,
                "",
                discoverVersion
            )
        )

        viewModel.hotelSiteUseCase.saveSiteAppAssets(viewModel.siteAssets)

        return Unit
    }
}
