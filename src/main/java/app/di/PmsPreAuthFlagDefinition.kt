/*
 * Koin definition that reads the "pmsPreAuth" Boolean through FirebaseInstanceProvider.
 * ReservationViewModelDefinition2 requests this name as isPrimaryGuest.
 */
package app.di

import com.google.firebase.ktx.Firebase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PmsPreAuthFlagDefinition : Function2<Scope, ParametersHolder, Boolean> {
    override fun invoke(p1: Scope, p2: ParametersHolder): Boolean {
        return FirebaseInstanceProvider.getBoolean(Firebase, "pmsPreAuth")
    }
}
