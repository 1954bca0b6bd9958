/*
 * Picks a ReservationMode by using the remote "showTerms" number as an enum index: 0, the
 * missing-key default, gives the first constant, and out-of-range values throw.
 */
package app.di

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val ShowTermsSelector: Function2<Scope, ParametersHolder, ReservationMode> = { _, _ ->
    ReservationMode.values()[Firebase.remoteConfig.getLong("showTerms").toInt()]
}
