package app.di

import android.content.Context
import com.dortanex.mobile.apps.R
import kotlin.jvm.functions.Function2
import definition.DefinitionParameters
import di.diagnostics.Scope

/**
 * Reads the phone_number_editable flag from resources, so it is fixed per build rather than set
 * remotely.
 */
val PhoneNumberEditableProvider: Function2<Scope, DefinitionParameters, Boolean> =
    { scope, params -> ServiceLocator.get<Context>(scope, params, Context::class).resources.getBoolean(R.bool.phone_number_editable) }
