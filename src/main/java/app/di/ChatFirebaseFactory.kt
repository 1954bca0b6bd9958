package app.di

import com.google.firebase.ktx.Firebase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Reads the Remote Config flag "chat"; the result is typed Any, so callers must cast.
 */
object ChatFirebaseFactory : Function2<Scope, ParametersHolder, Any> {
  override fun invoke(_this: Scope, it: ParametersHolder): Any =
      FirebaseInstanceProvider.getBoolean(Firebase, "chat")
}
