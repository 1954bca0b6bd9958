/*
 * Koin definition that builds a QuariDexViewModel from fifteen scope lookups. Seven are
 * unqualified and matched by type, and eight are selected by qualifier name.
 */
package app.di

import app.quaridex.viewmodel.QuariDexViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object ReservationViewModelDefinition2 :
    Function2<Scope, ParametersHolder, QuariDexViewModel> {
    override fun invoke(p1: Scope, p2: ParametersHolder): QuariDexViewModel {
        // Several arguments share a type; for example, the pmsPreAuth and frontDeskVerification
        // flags are both Booleans. Only the qualifier tells such arguments apart. Each named
        // lookup must match a definition registered under exactly that name and type, or Koin
        // throws while building the view model.
        return QuariDexViewModel(
            analyticsService = p1.get(),
            reservationZuidActive = p1.get(),
            activeSiteZuid = p1.get(named("activeSiteZuid")),
            hotelSiteUseCase = p1.get(),
            reservationUseCase = p1.get(),
            profileUseCase = p1.get(),
            cardUseCase = p1.get(),
            isPrimaryGuest = p1.get(named("pmsPreAuth")),
            hasAdditionalGuests = p1.get(named("additionalQuariDex")),
            pageLimit = p1.get(named("checkinBlockedHours")),
            sharedPrefsManager = p1.get(),
            isReturning = p1.get(named("frontDeskVerification")),
            showLoadingCard = p1.get(named("quariDex")),
            hasWelcomePage = p1.get(named("payment")),
            hasSummaryPage = p1.get(named("signature")),
        )
    }
}
