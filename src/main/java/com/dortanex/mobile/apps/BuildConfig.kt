package com.dortanex.mobile.apps

/**
 * Build settings of the app's flavour (written for the Maven build, which generates none).
 */
object BuildConfig {
    const val FLAVOR = "lakesideInn"
    const val demo_booking = false
}
