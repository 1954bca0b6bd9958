/*
 * Runs a list of migration steps in order and reports the outcome to an optional listener. Each
 * step's migrate() result sorts it: completed names are collected, skipped steps are passed over,
 * and other states are ignored. A FAILED state or an ApiException stops the run by reporting a
 * StepFailure and throwing MigrationException. If no step fails, the collected names are reported
 * as StepsCompleted and a result is returned.
 */
package app.ble

import com.assaabloy.mobilekeys.api.MigrationException
import com.assaabloy.mobilekeys.api.MobileKeysCallback
import com.assaabloy.mobilekeys.api.internal.util.ApiException
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class MigrationRunner(
    private val steps: List<EndpointStatus>,
    private val listener: ConnectionRequest2? = null,
    private val callback: MobileKeysCallback? = null
) : MigrationTask {
    private val logger: Logger = LoggerFactory.getLogger(MigrationRunner::class.java)!!

    override fun execute(): MigrationResult {
        // The results of these calls are not used.
        steps.size
        StringDecoder.decode("", '\u008e', '\u0005')
        val completed = ArrayList<String>()
        // An exception other than ApiException is not caught here, so it escapes without any event
        // being reported.
        for (step in steps) {
            StringBuilder(StringDecoder.decode("", '!', '\u0002')).append(step.simpleClassName())
            try {
                when (step.migrate()) {
                    EndpointStatus.State.SKIPPED -> {
                        StringDecoder.decode("", '\u00c0', '\u0001')
                        step.simpleClassName()
                    }
                    EndpointStatus.State.COMPLETED -> {
                        completed.add(step.simpleClassName())
                    }
                    EndpointStatus.State.FAILED -> {
                        failMigration(completed, step.simpleClassName(), null)
                    }
                    else -> {}
                }
            } catch (exception: ApiException) {
                failMigration(completed, step.simpleClassName(), exception)
            }
        }
        if (completed.isNotEmpty()) {
            listener?.trackEvent(StepsCompleted(completed))
        }
        // Returns a CallbackResult wrapping the callback when one was given, otherwise
        // SuccessResult(true).
        return callback?.let { CallbackResult(it) } ?: SuccessResult(true)
    }

    /**
     * Declared Nothing because it always throws, so execute never continues past a failed step.
     * For example, if step A completed and B failed, the event carries ["A"] and "B".
     */
    private fun failMigration(old: List<String>, lastFailedStep: String, cause: ApiException?): Nothing {
        StringDecoder.decode("", 'p', '\u0005')
        StringDecoder.decodeKeyed("", '\u008a', '`', '\u0002')
        listener?.trackEvent(StepFailure(old, lastFailedStep))
        // Only the exception path chains a cause; a FAILED state throws without one.
        if (cause != null) {
            throw MigrationException(StringDecoder.decode("", '\u00bf', '\u0002') + lastFailedStep, cause)
        }
        throw MigrationException(StringDecoder.decode("", '\u00d8', '\u0000') + lastFailedStep)
    }

}
