package app.splash

/**
 * Wraps goToTellaNo as a function value for a home callback.
 */
class GoToTellaNoHomeAction(private val receiver: SplashViewModel) : () -> Unit {
	override fun invoke() = receiver.goToTellaNo()
}
