/*
 * Koin definition that builds a CheckOutViewModel from nine scope lookups: seven matched by type
 * and two picked by qualifier name.
 */
package app.di

import app.usecase.HotelSiteSource
import checkout.CheckOutViewModel
import com.dortanex.mobile.apps.domain.usecase.ReservationUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object TaxSettingsViewModelDefinition : Function2<Scope, ParametersHolder, CheckOutViewModel> {
    override fun invoke(p1: Scope, p2: ParametersHolder): CheckOutViewModel {
        // The explicit HotelSiteSource and ReservationUseCase type arguments pin those two lookups
        // to exactly those registered types. The "payment" qualifier is shared with
        // ReservationViewModelDefinition2, which reads it as hasWelcomePage.
        return CheckOutViewModel(
            analyticsService = p1.get(),
            reservationZuid = p1.get(),
            hotelSiteUseCase = p1.get<HotelSiteSource>(),
            reservationUseCase = p1.get<ReservationUseCase>(),
            paymentUseCase = p1.get(),
            keyUseCase = p1.get(),
            cardUseCase = p1.get(),
            allowCardless = p1.get(named("taxIncluded")),
            requiresPayment = p1.get(named("payment")),
        )
    }
}
