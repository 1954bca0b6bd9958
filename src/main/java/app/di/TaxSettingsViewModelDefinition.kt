package app.di

import checkout.CheckOutViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object TaxSettingsViewModelDefinition : Function2<Scope, ParametersHolder, CheckOutViewModel> {
    /**
     * taxIncluded and payment are qualified lookups whose names must match the flag registrations.
     * Other parameters resolve by type and need a unique binding each.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): CheckOutViewModel {
        return CheckOutViewModel(
            analyticsTracker = p1.get(),
            reservationZuid = p1.get(),
            hotelSiteUseCase = p1.get(),
            resultSubmitter = p1.get(),
            folioSource = p1.get(),
            siteAssetCleaner = p1.get(),
            siteAssetMapper = p1.get(),
            taxIncluded = p1.get(named("taxIncluded")),
            payment = p1.get(named("payment")),
        )
    }
}
