/*
 * Loads header image assets for the splash view model, stores them, and then signals that loading
 * is over. Without a site id, it stores four headers taken from the customer's assets. With a site
 * id, it fetches that hotel site, clears the site cache, saves the site's Alice API details and
 * stores thirteen headers tagged with the site's zuid. Both branches rebuild the view model's
 * shared appAssets list before saving it. loadingState is posted true on every path that returns
 * normally, including a failed site lookup or missing customer assets.
 */
package app.splash

import app.util.ImageLoader
import com.dortanex.mobile.apps.repository.database.entity.SiteAliceApiDetails
import com.dortanex.mobile.apps.repository.database.entity.SiteAppAsset
import com.dortanex.sdk.domain.CustomerSites

/**
 * Runs as a suspend extension, so it reads siteUseCase, siteId, appAssets and loadingState from
 * the view model it is called on.
 */
internal suspend fun SplashViewModel.loadSites() {
    // a failed load falls back to empty customer sites without a customer
    val customerSites = siteUseCase.fetchCustomerSites().getOrDefault(CustomerSites.Data(emptyArray(), null)) as CustomerSites.Data
    // A blank siteId, such as empty or whitespace only, selects the customer-level branch.
    if (siteId.isBlank()) {
        // When the customer or its assets are null, nothing is cleared or saved, but loading is
        // still signalled below.
        customerSites.customer?.assets?.let { assets ->
            appAssets.clear()
            // Each asset pairs a key with its asset value and an ImageLoader id derived from that
            // same value. The third argument is empty here, while the site branch passes
            // site.zuid.
            appAssets.add(SiteAppAsset("FIND_RESERVATION_HEADER", assets.findReservationHeader, "", ImageLoader.idOf(assets.findReservationHeader)))
            appAssets.add(SiteAppAsset("KEY_TUTORIAL_HEADER", assets.keyTutorialHeader, "", ImageLoader.idOf(assets.keyTutorialHeader)))
            appAssets.add(SiteAppAsset("ERROR_HEADER", assets.errorHeader, "", ImageLoader.idOf(assets.errorHeader)))
            appAssets.add(SiteAppAsset("DISCOVER_HEADER", assets.discoverHeader, "", ImageLoader.idOf(assets.discoverHeader)))

            // Saves exactly the four customer headers built above.
            siteUseCase.saveSiteAppAssets(appAssets)
        }
    } else {
        // Only a successful lookup changes the cache or the stored assets. On failure, control
        // falls through to the loading signal.
        siteUseCase.getHotelSite(siteId).onSuccess { site ->
            siteUseCase.clearSiteCache()

            // Alice API details are saved only when the site provides them.
            site.siteDetails?.aliceApiDetails?.let { aliceApiDetails ->
                siteUseCase.saveAliceApiDetails(SiteAliceApiDetails.from(aliceApiDetails))
            }

            appAssets.clear()
            // Thirteen headers follow, all tagged with this site's zuid. DEMO_ROOM takes its value
            // from demoRoomHeader.
            appAssets.add(SiteAppAsset("PRE_CHECKED_IN_HEADER", site.siteDetails.appAssetInfo.preCheckedInHeader, site.zuid, ImageLoader.idOf(site.siteDetails.appAssetInfo.preCheckedInHeader)))
            appAssets.add(SiteAppAsset("CHECKED_IN_HEADER", site.siteDetails.appAssetInfo.checkedInHeader, site.zuid, ImageLoader.idOf(site.siteDetails.appAssetInfo.checkedInHeader)))
            appAssets.add(SiteAppAsset("CHECK_OUT_HEADER", site.siteDetails.appAssetInfo.checkOutHeader, site.zuid, ImageLoader.idOf(site.siteDetails.appAssetInfo.checkOutHeader)))
            appAssets.add(SiteAppAsset("CHECKED_OUT_HEADER", site.siteDetails.appAssetInfo.checkedOutHeader, site.zuid, ImageLoader.idOf(site.siteDetails.appAssetInfo.checkedOutHeader)))
            appAssets.add(SiteAppAsset("PAYMENT_HEADER", site.siteDetails.appAssetInfo.paymentHeader, site.zuid, ImageLoader.idOf(site.siteDetails.appAssetInfo.paymentHeader)))
            appAssets.add(SiteAppAsset("BREAKFAST_HEADER", site.siteDetails.appAssetInfo.breakfastHeader, site.zuid, ImageLoader.idOf(site.siteDetails.appAssetInfo.breakfastHeader)))
            appAssets.add(SiteAppAsset("FIND_RESERVATION_HEADER", site.siteDetails.appAssetInfo.findReservationHeader, site.zuid, ImageLoader.idOf(site.siteDetails.appAssetInfo.findReservationHeader)))
            appAssets.add(SiteAppAsset("KEY_TUTORIAL_HEADER", site.siteDetails.appAssetInfo.keyTutorialHeader, site.zuid, ImageLoader.idOf(site.siteDetails.appAssetInfo.keyTutorialHeader)))
            appAssets.add(SiteAppAsset("ERROR_HEADER", site.siteDetails.appAssetInfo.errorHeader, site.zuid, ImageLoader.idOf(site.siteDetails.appAssetInfo.errorHeader)))
            appAssets.add(SiteAppAsset("DISCOVER_HEADER", site.siteDetails.appAssetInfo.discoverHeader, site.zuid, ImageLoader.idOf(site.siteDetails.appAssetInfo.discoverHeader)))
            appAssets.add(SiteAppAsset("MOBILE_KEY_HEADER", site.siteDetails.appAssetInfo.mobileKeyHeader, site.zuid, ImageLoader.idOf(site.siteDetails.appAssetInfo.mobileKeyHeader)))
            appAssets.add(SiteAppAsset("TERMS_AND_CONDITIONS_HEADER", site.siteDetails.appAssetInfo.termsAndConditionsHeader, site.zuid, ImageLoader.idOf(site.siteDetails.appAssetInfo.termsAndConditionsHeader)))
            appAssets.add(SiteAppAsset("DEMO_ROOM", site.siteDetails.appAssetInfo.demoRoomHeader, site.zuid, ImageLoader.idOf(site.siteDetails.appAssetInfo.demoRoomHeader)))

            // Saves all thirteen site headers together.
            siteUseCase.saveSiteAppAssets(appAssets)
        }
    }

    // postValue lets this signal be sent from any thread that runs the coroutine.
    loadingState.postValue(true)
}
