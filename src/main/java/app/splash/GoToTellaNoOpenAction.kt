package app.splash

/**
 * Wraps goToTellaNo as a function value for an open callback.
 */
class GoToTellaNoOpenAction(private val receiver: SplashViewModel) : () -> Unit {
	override fun invoke() = receiver.goToTellaNo()
}
