package app.di

import app.booking.ChatUseCase
import definition.DefinitionParameters
import org.koin.core.qualifier.named
import di.diagnostics.Scope

/**
 * Provides chat use case when chat feature flag is enabled.
 */
internal object ChatFeatureDefinition: Function2<Scope, DefinitionParameters, ChatUseCase?> {
    /**
     * Resolution can yield null; anything injecting ChatUseCase must accept a nullable value.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters): ChatUseCase? {
        // The chat flag is checked on every resolution; when false, no chat dependencies are
        // resolved.
        return if (p1.get(named("chat"), null)) {
            ChatUseCase(
                messageSource = p1.get(),
                messageStore = p1.get(),
                notificationService = p1.get(),
                subscriberMessageKey = p1.get(),
                mapper = p1.get()
            )
        } else {
            null
        }
    }
}
