package app.di

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import kotlin.jvm.functions.Function2
import definition.DefinitionParameters
import di.diagnostics.Scope

/**
 * Picks the enum entry by the remote "showTerms" number, so a value outside the ordinal range
 * throws.
 */
val ShowTermsSelector: Function2<Scope, DefinitionParameters, ReservationMode> = { _, _ ->
    ReservationMode.values()[Firebase.remoteConfig.getLong("showTerms").toInt()]
}
