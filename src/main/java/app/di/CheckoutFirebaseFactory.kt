package app.di

import com.google.firebase.ktx.Firebase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Reads the Remote Config flag "checkout"; typed Any like the chat factory, so cast on use.
 */
object CheckoutFirebaseFactory : Function2<Scope, ParametersHolder, Any> {
  override fun invoke(_this: Scope, it: ParametersHolder): Any =
      FirebaseInstanceProvider.getBoolean(Firebase, "checkout")
}
