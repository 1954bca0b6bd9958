package app.di

import app.notification.NotificationService
import definition.DefinitionParameters
import di.diagnostics.Scope

object NotificationServiceFactory :
    Function2<Scope, DefinitionParameters, NotificationService> {
  /**
   * Takes nothing from the scope or parameters, so each call creates an independent service.
   */
  override fun invoke(_this: Scope, it: DefinitionParameters): NotificationService =
      NotificationService()
}
