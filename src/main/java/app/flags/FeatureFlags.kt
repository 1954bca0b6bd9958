package app.flags

import com.dortanex.mobile.apps.BuildConfig
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Switches of the app build.
 */
object FeatureFlags {
    /** When set, the demo reservation's check-in is two hours after the reservation is loaded. */
    val demoCheckinEnabled = AtomicBoolean(false)
    /** The demo build's booking instead of the hotel chooser: the build's value (flavour demo). */
    val demo_booking = BuildConfig.demo_booking
}
