/*
 * Koin definition that builds a DataLayer from the database, guest and ZDK repositories in the
 * scope.
 */
package app.di

import app.datalayer.DataLayer
import app.dortanex.callbacks.ZDKRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import repository.dao.DatabaseRepository
import app.guest.GuestRepository

/**
 * The type is inferred as a function of Scope and ParametersHolder returning DataLayer;
 * GuestRepository fills mockRepository.
 */
internal val ReservationFactoryDefinition = { scope: Scope, _: ParametersHolder ->
    DataLayer(
        databaseRepository = scope.get<DatabaseRepository>(),
        mockRepository = scope.get<GuestRepository>(),
        zdkRepository = scope.get<ZDKRepository>()
    )
}
