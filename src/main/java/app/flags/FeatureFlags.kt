package app.flags

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Switches of the app build.
 */
object FeatureFlags {
    /** When set, the demo reservation's check-in is two hours after the reservation is loaded. */
    val demoCheckinEnabled = AtomicBoolean(false)
}
