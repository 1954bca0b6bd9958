/*
 * Fills a Koin scope: the view model is rebuilt on every lookup, while the reservation list model
 * is shared per scope instance.
 */
package app.di

import fendedor.FendeDorViewModel
import app.reservation.model.ReservationListModel
import org.koin.dsl.ScopeDSL

object CheckinScopeDefinition : Function1<ScopeDSL, Unit> {
  override fun invoke(it: ScopeDSL) {
    it.factory<FendeDorViewModel>(definition = CheckinViewModelDefinition)
    it.scoped<ReservationListModel>(definition = ScopedLocalSessionProvider)
  }
}
