package app.splash

/**
 * Wraps goToTellaNo as a function value for a refresh callback.
 */
class GoToTellaNoRefreshAction(private val receiver: SplashViewModel) : () -> Unit {
	override fun invoke() = receiver.goToTellaNo()
}
