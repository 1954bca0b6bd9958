/*
 * Places BookingFragment in the window content and reacts to its view model: a retry event opens
 * the credentials dialog, a loading event closes the activity.
 */
package com.dortanex.mobile.apps.demobooking

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.auth.BookingFragment
import app.auth.CredentialsFragment
import app.ui.util.observe

/**
 * Host of the demo booking: the booking form, with the portal login over it while no portal
 * credentials are stored. It closes when the booking is made or cancelled.
 */
class BookingActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val fragment = BookingFragment()
        // commitNow runs the transaction synchronously, so the fragment is attached before its
        // view model is read below.
        supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commitNow()
        observe(fragment.viewModel.retryEvent) {
            CredentialsFragment().show(supportFragmentManager, CredentialsFragment::class.java.simpleName)
        }
        observe(fragment.viewModel.loadingEvent) { finish() }
    }
}
