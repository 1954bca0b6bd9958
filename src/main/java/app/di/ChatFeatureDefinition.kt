/*
 * Koin definition that returns a ChatUseCase built from scope lookups when the "chat" flag is
 * true, and null otherwise.
 */
package app.di

import app.booking.ChatUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * Provides chat use case when chat feature flag is enabled.
 */
internal object ChatFeatureDefinition: Function2<Scope, ParametersHolder, ChatUseCase?> {
    override fun invoke(p1: Scope, p2: ParametersHolder): ChatUseCase? {
        // The Boolean type argument is inferred from the if condition. The explicit null passes no
        // parameters to the flag's own definition.
        return if (p1.get(named("chat"), null)) {
            ChatUseCase(
                dataLayer = p1.get(),
                chatLayer = p1.get(),
                webSocketClient = p1.get(),
                reservationZuid = p1.get(),
                messageMapper = p1.get()
            )
        } else {
            null
        }
    }
}
