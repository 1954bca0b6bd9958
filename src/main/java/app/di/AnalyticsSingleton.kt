/*
 * Builds an AnalyticsTracker over FirebaseAnalytics, which is fetched with a Context resolved from
 * the Koin scope.
 */
package app.di

import app.analytics.AnalyticsTracker
import com.google.firebase.analytics.FirebaseAnalytics
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AnalyticsSingleton : Function2<Scope, ParametersHolder, AnalyticsTracker> {
  /**
   * Ignores the passed parameters.
   */
  override fun invoke(_this: Scope, it: ParametersHolder): AnalyticsTracker =
      AnalyticsTracker(
          FirebaseAnalytics.getInstance(_this.get()),
      )
}
