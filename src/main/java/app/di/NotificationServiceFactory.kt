/*
 * Constructs a NotificationService with no dependencies; neither the Koin scope nor the passed
 * parameters are read.
 */
package app.di

import app.notification.NotificationService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object NotificationServiceFactory :
    Function2<Scope, ParametersHolder, NotificationService> {
  override fun invoke(_this: Scope, it: ParametersHolder): NotificationService =
      NotificationService()
}
