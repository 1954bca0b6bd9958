package app.di

import com.google.firebase.ktx.Firebase
import definition.DefinitionParameters
import di.diagnostics.Scope

internal object PmsPreAuthFlagDefinition : Function2<Scope, DefinitionParameters, Boolean> {
    /**
     * Reads the pmsPreAuth flag each time this is resolved.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters): Boolean {
        return Firebase.booleanFlag("pmsPreAuth")
    }
}
