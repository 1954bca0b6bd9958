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
    val model = getFindModel()
    val reservationResult = withContext(Dispatchers.IO) {
        reservationRepository.findReservations(model.toFindParameters())
    }
    reservationResult.onSuccess { reservations ->
        withContext(Dispatchers.IO) {
            // The site is only refreshed when the find parameters include a site_zuid.
            model.toFindParameters().parameters["site_zuid"]?.let { siteZuid ->
                val siteResult = withContext(Dispatchers.IO) {
                    siteRepository.getSite(siteZuid)
                }
                // On success stored site data is replaced: cleared first, then the new details and
                // assets saved.
                siteResult.onSuccess {
                    siteRepository.clearSiteData()
                    siteAliceApiDetails?.let { details ->
                        siteRepository.saveAliceApiDetails(details)
                    }
                    siteRepository.saveAppAssets(siteAppAssets)
                }.onFailure {
                    val storedAssets = siteRepository.getAppAssets()
                    if (storedAssets != null) {
                        siteAppAssets.clear()
                        siteAppAssets.addAll(storedAssets)
                        val headerAsset = siteAppAssets.firstOrNull { it.name == "FIND_RESERVATION_HEADER" }
                        // postValue is used because this runs on the IO dispatcher, off the main
                        // thread.
                        siteAsset.postValue(SiteAsset(headerAsset?.url, headerAsset?.timeStamp?.toString()))
                    }
                }
            }
        }
        // Set on the main context after the IO block has finished, so the site assets are already
        // in place.
        reservationZuids.value = reservations.map { it.zuid }.toTypedArray()
        loaderState.value = LoadingCardModel(
            "LoaderID",
            textFormatter.formatLoaderText(localizedTexts.loaderText(siteAppAssets))
        )
    }.onFailure { error ->
        loaderState.value = LoadingCardModel(
            "LoaderID",
            textFormatter.formatLoaderText(localizedTexts.loaderText(siteAppAssets))
        )
        // Assumes every failure is a DortanexError; any other throwable makes this cast fail.
        val infoCard = when ((error as DortanexError).code) {
            FindReservationError.notFound.code ->
                InfoCardState(textFormatter.formatInfoText(localizedTexts.notFoundText(siteAppAssets)))
            FindReservationError.invalidData.code ->
                InfoCardState(textFormatter.formatInfoText(localizedTexts.invalidDataText(siteAppAssets)))
            // Both loss and absence of connection share one message.
            NoInternetConnectionError.noConnection.code, NoInternetConnectionError.connectionLost.code ->
                InfoCardState(textFormatter.formatInfoText(localizedTexts.noInternetText(siteAppAssets)))
            else ->
                InfoCardState(textFormatter.formatInfoText(localizedTexts.generalErrorText(siteAppAssets)))
        }
        infoCardState.value = infoCard
    }
}
