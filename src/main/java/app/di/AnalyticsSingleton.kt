package app.di

import app.analytics.AnalyticsTracker
import com.google.firebase.analytics.FirebaseAnalytics
import definition.DefinitionParameters
import di.diagnostics.Scope

object AnalyticsSingleton : Function2<Scope, DefinitionParameters, AnalyticsTracker> {
  /**
   * Builds the tracker from FirebaseAnalytics, which needs the Android Context resolved from this
   * scope.
   */
  override fun invoke(_this: Scope, it: DefinitionParameters): AnalyticsTracker =
      AnalyticsTracker(
          FirebaseAnalytics.getInstance(_this.get()),
      )
}
