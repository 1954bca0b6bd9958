package app.di

import com.google.firebase.ktx.Firebase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Supplies the "keyApp" flag read from Remote Config, returned as Any.
 */
object KeyAppDefinition : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any =
        FirebaseInstanceProvider.getBoolean(Firebase, "keyApp")
}
