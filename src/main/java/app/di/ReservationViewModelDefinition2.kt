package app.di

import app.quaridex.viewmodel.QuariDexViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object ReservationViewModelDefinition2 :
    Function2<Scope, ParametersHolder, QuariDexViewModel> {
    /**
     * Qualified values are looked up by name, so each name here must match its registration
     * exactly. The flag names pmsPreAuth and frontDeskVerification match the keys the flag
     * definitions read.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): QuariDexViewModel {
        // Unqualified parameters are resolved by type and need a single binding of that type.
        return QuariDexViewModel(
            analyticsTracker = p1.get(),
            reservationZuid = p1.get(),
            siteZuid = p1.get(named("activeSiteZuid")),
            hotelSiteUseCase = p1.get(),
            reservationRepository = p1.get(),
            resultSubmitter = p1.get(),
            resultMapper = p1.get(),
            preAuth = p1.get(named("pmsPreAuth")),
            additionalGuests = p1.get(named("additionalQuariDex")),
            checkInDelayHours = p1.get(named("checkinBlockedHours")),
            preferencesStore = p1.get(),
            frontDeskVerification = p1.get(named("frontDeskVerification")),
            quariDex = p1.get(named("quariDex")),
            payment = p1.get(named("payment")),
            signature = p1.get(named("signature")),
        )
    }
}
