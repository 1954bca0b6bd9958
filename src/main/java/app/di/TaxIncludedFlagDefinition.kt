/*
 * Koin definition that reads the "taxIncluded" Boolean through FirebaseInstanceProvider.
 * TaxSettingsViewModelDefinition injects this name as allowCardless.
 */
package app.di

import com.google.firebase.ktx.Firebase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Provides the taxIncluded flag.
 */
internal object TaxIncludedFlagDefinition : Function2<Scope, ParametersHolder, Boolean> {
    override fun invoke(p1: Scope, p2: ParametersHolder): Boolean {
        return FirebaseInstanceProvider.getBoolean(Firebase, "taxIncluded")
    }
}
