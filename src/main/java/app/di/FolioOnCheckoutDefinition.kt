package app.di

import com.google.firebase.ktx.Firebase
import definition.DefinitionParameters
import di.diagnostics.Scope

/**
 * Supplies the "folioOnCheckout" flag read through getBoolean2 from Firebase, returned as Any.
 */
object FolioOnCheckoutDefinition : Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): Any =
        getBoolean2(Firebase, "folioOnCheckout")
}
