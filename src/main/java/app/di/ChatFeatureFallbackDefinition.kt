/*
 * Koin definition that builds a ChatUseCase only while the Boolean under the "chat" qualifier is
 * true.
 */
package app.di

import app.booking.ChatUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * Provides chat use case only when chat feature flag is enabled.
 */
internal object ChatFeatureFallbackDefinition :
    Function2<Scope, ParametersHolder, ChatUseCase?> {
    override fun invoke(p1: Scope, p2: ParametersHolder): ChatUseCase? {
        return if (p1.get(named("chat"), null)) {
            // Each constructor argument is resolved by its parameter type. A missing definition
            // makes Koin throw here rather than return null.
            ChatUseCase(
                dataLayer = p1.get(),
                chatLayer = p1.get(),
                webSocketClient = p1.get(),
                reservationZuid = p1.get(),
                messageMapper = p1.get()
            )
        } else {
            // A false flag yields null, so consumers must tolerate no use case.
            null
        }
    }
}
