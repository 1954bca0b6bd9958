package app.di

import com.google.firebase.ktx.Firebase
import definition.DefinitionParameters
import di.diagnostics.Scope

/**
 * Resolves the Firebase instance registered under "chat"; the result is typed Any, so callers must
 * cast.
 */
object ChatFirebaseFactory : Function2<Scope, DefinitionParameters, Any> {
  override fun invoke(_this: Scope, it: DefinitionParameters): Any =
      Firebase.firebaseInstance("chat")
}
