package app.splash

/**
 * Wraps goToTellaNo as a function value for a retry callback.
 */
class GoToTellaNoRetryAction(private val receiver: SplashViewModel) : () -> Unit {
	override fun invoke() = receiver.goToTellaNo()
}
