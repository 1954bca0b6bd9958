package app.splash

/**
 * Wraps goToTellaNo as a function value for a back callback.
 */
class GoToTellaNoBackAction(private val receiver: SplashViewModel) : () -> Unit {
	override fun invoke() = receiver.goToTellaNo()
}
