/*
 * Koin definition that reads the "frontDeskVerification" Boolean through FirebaseInstanceProvider
 * on each invocation. ReservationViewModelDefinition2 requests this qualifier name as isReturning.
 */
package app.di

import com.google.firebase.ktx.Firebase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Provides the frontDeskVerification flag.
 */
internal object FrontDeskVerificationFlagDefinition :
    Function2<Scope, ParametersHolder, Boolean> {
    override fun invoke(p1: Scope, p2: ParametersHolder): Boolean {
        return FirebaseInstanceProvider.getBoolean(Firebase, "frontDeskVerification")
    }
}
