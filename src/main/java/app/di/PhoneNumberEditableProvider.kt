/*
 * Reads the phone_number_editable boolean resource through the scope's Context, so resource
 * qualifiers for the current device configuration can change the value.
 */
package app.di

import android.content.Context
import com.dortanex.mobile.apps.R
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val PhoneNumberEditableProvider: Function2<Scope, ParametersHolder, Boolean> =
    { scope, params -> scope.get<Context>(Context::class).resources.getBoolean(R.bool.phone_number_editable) }
