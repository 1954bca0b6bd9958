package app.di

import com.google.firebase.ktx.Firebase
import definition.DefinitionParameters
import di.diagnostics.Scope

/**
 * Provides the frontDeskVerification flag.
 */
internal object FrontDeskVerificationFlagDefinition :
    Function2<Scope, DefinitionParameters, Boolean> {
    /**
     * Reads frontDeskVerification at resolve time; consumers get it under that name.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters): Boolean {
        return Firebase.booleanFlag("frontDeskVerification")
    }
}
