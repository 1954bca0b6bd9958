/*
 * Koin definition that yields the Remote Config string under the `currency` key.
 */
package app.di

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CurrencyFactory : Function2<Scope, ParametersHolder, Any> {
    /**
     * Reads the activated value again on each resolution and returns it typed as Any.
     */
    override fun invoke(invoke: Scope, parameters: ParametersHolder): Any =
        Firebase.remoteConfig.getString("currency")
}
