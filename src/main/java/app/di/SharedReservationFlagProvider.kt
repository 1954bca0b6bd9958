package app.di

import app.reservation.ContentRole
import definition.DefinitionParameters
import di.diagnostics.Scope
import lookup.KoinAccess

/**
 * A true "sharedReservationFlag" selects StaffRole and false selects GuestRole; the flag is
 * resolved on every call.
 */
object SharedReservationFlagProvider : Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): Any =
        if (scope.get<Boolean>(Boolean::class, KoinAccess.stringKey("sharedReservationFlag"), null))
            ContentRole.StaffRole
        else
            ContentRole.GuestRole
}
