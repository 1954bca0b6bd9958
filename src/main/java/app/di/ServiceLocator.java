/*
 * Resolves an instance of type from the Koin scope source, using the given qualifier and parameter
 * supplier, after checking that source and definitionParameters are non-null.
 */
package app.di;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.qualifier.Qualifier;
import org.koin.core.scope.Scope;

import java.util.Objects;

public final class ServiceLocator {
           public static Object invoke(Scope source, String scope, ParametersHolder definitionParameters, String parameter, Class type, Qualifier qualifier, Function0 parametersProvider) {
               // scope and parameter serve only as the messages of the NullPointerException thrown
               // for a null argument.
               Objects.requireNonNull(source, scope);
               Objects.requireNonNull(definitionParameters, parameter);
               return source.get(Reflection.getOrCreateKotlinClass(type), qualifier, parametersProvider);
           }
}
