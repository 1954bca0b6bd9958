package app.di

import com.google.firebase.ktx.Firebase
import definition.DefinitionParameters
import di.diagnostics.Scope

/**
 * Provides the taxIncluded flag.
 */
internal object TaxIncludedFlagDefinition : Function2<Scope, DefinitionParameters, Boolean> {
    /**
     * The taxIncluded flag is read at resolve time, so a later change is seen only by new
     * resolutions.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters): Boolean {
        return Firebase.booleanFlag("taxIncluded")
    }
}
