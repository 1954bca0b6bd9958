package app.di

import com.google.firebase.ktx.Firebase
import definition.DefinitionParameters
import di.diagnostics.Scope

/**
 * Resolves the Firebase instance named "checkout"; typed Any like the chat factory, so cast on
 * use.
 */
object CheckoutFirebaseFactory : Function2<Scope, DefinitionParameters, Any> {
  override fun invoke(_this: Scope, it: DefinitionParameters): Any =
      Firebase.firebaseInstance("checkout")
}
