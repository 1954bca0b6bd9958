/*
 * Runs a reservation lookup for the current page's find model off the main thread, then refreshes
 * site data. On success it fetches the site named by the site_zuid parameter and saves its details
 * and assets, or falls back to stored assets if that fails. It then publishes the reservation
 * zuids and the loader card. On a failed lookup it publishes the loader card and an info card
 * chosen by error code. The withContext calls suspend, so the site step always finishes before any
 * value below is published.
 */
package findreservation

import com.dortanex.mobile.apps.domain.datamodel.SiteAsset
import com.dortanex.mobile.apps.error.DortanexError
import com.dortanex.mobile.apps.error.model.FindReservationError
import com.dortanex.mobile.apps.error.model.NoInternetConnectionError
import app.infocard.InfoCardState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.infocard.LoadingCardModel

/**
 * Coroutine that looks up the reservations for the current find model, refreshes the site
 * data on success and publishes the loader and error state.
 */
internal fun FindReservationViewModel.findReservationBlock(): suspend CoroutineScope.() -> Unit = {
    val model = loadCurrentPage()
    val reservationResult = withContext(Dispatchers.IO) {
        reservationUseCase.findReservations(model.toFindParameters())
    }
    reservationResult.onSuccess { reservations ->
        withContext(Dispatchers.IO) {
            // Without a site_zuid parameter the whole site step is skipped, and appAssets stays as
            // it was.
            model.toFindParameters().parameters["site_zuid"]?.let { siteZuid ->
                val siteResult = withContext(Dispatchers.IO) {
                    hotelSiteUseCase.getHotelSite(siteZuid)
                }
                siteResult.onSuccess {
                    hotelSiteUseCase.clearSiteCache()
                    siteAliceApiDetails?.let { details ->
                        hotelSiteUseCase.saveAliceApiDetails(details)
                    }
                    hotelSiteUseCase.saveSiteAppAssets(appAssets)
                }.onFailure {
                    // When the site fetch fails and nothing is stored, appAssets and the header
                    // are left unchanged. Otherwise the stored assets replace appAssets, and a
                    // header SiteAsset is posted. Its url and timestamp are null if no asset is
                    // named FIND_RESERVATION_HEADER. postValue is used because this runs on the IO
                    // dispatcher.
                    val storedAssets = hotelSiteUseCase.getSiteAppAssets()
                    if (storedAssets != null) {
                        appAssets.clear()
                        appAssets.addAll(storedAssets)
                        val headerAsset = appAssets.firstOrNull { it.name == "FIND_RESERVATION_HEADER" }
                        headerImageData.postValue(SiteAsset(headerAsset?.url, headerAsset?.timeStamp?.toString()))
                    }
                }
            }
        }
        // These assignments run after withContext has returned, so they use setValue on the
        // coroutine's own dispatcher, unlike the postValue above.
        inputValuesLiveData.value = reservations.map { it.zuid }.toTypedArray()
        loaderLiveData.value = LoadingCardModel(
            "LoaderID",
            idEncoder.toLoadingCardModel(cardUseCase.toCachedAssets(appAssets))
        )
    }.onFailure { error ->
        loaderLiveData.value = LoadingCardModel(
            "LoaderID",
            idEncoder.toLoadingCardModel(cardUseCase.toCachedAssets(appAssets))
        )
        // Assumes every failure is a DortanexError; any other throwable makes this cast fail.
        val infoCard = when ((error as DortanexError).code) {
            // Example: notFound shows the unavailable card, a lost or missing connection shows the
            // offline card, and invalidData or any unlisted code shows the unknown card.
            FindReservationError.notFound.code ->
                InfoCardState(idEncoder.toInfoCardModel(cardUseCase.toUnavailableAssets(appAssets)))
            FindReservationError.invalidData.code ->
                InfoCardState(idEncoder.toInfoCardModel(cardUseCase.toUnknownAssets(appAssets)))
            NoInternetConnectionError.noConnection.code, NoInternetConnectionError.connectionLost.code ->
                InfoCardState(idEncoder.toInfoCardModel(cardUseCase.toOfflineAssets(appAssets)))
            else ->
                InfoCardState(idEncoder.toInfoCardModel(cardUseCase.toUnknownAssets(appAssets)))
        }
        bannerData.value = infoCard
    }
}
