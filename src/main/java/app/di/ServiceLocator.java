package app.di;

import java.util.Objects;

public final class ServiceLocator {
           public static Object invoke(gc.a_2 source, String scope, dc.a_2 definitionParameters, String parameter, Class type, ec.a_2 qualifier, b7.a_2 parametersProvider) {
               // scope and parameter serve only as the null-check messages; neither is used
               // otherwise.
               Objects.requireNonNull(source, scope);
               Objects.requireNonNull(definitionParameters, parameter);
               return source.a(c7.x_2.a(type), qualifier, parametersProvider);
           }
}
