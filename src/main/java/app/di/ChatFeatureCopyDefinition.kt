/*
 * Koin definition gated on the Boolean registered under the "chat" qualifier. When that flag is
 * true, it builds a ChatUseCase from five scope lookups, each matched by its parameter's type.
 * When the flag is false it returns null, so anything injecting ChatUseCase? must handle an absent
 * use case.
 */
package app.di

import app.booking.ChatUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * Provides chat use case only when chat feature flag is enabled.
 */
internal object ChatFeatureCopyDefinition : Function2<Scope, ParametersHolder, ChatUseCase?> {
    override fun invoke(p1: Scope, p2: ParametersHolder): ChatUseCase? {
        return if (p1.get<Boolean>(named("chat"))) {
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
