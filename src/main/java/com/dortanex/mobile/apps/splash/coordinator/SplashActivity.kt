package com.dortanex.mobile.apps.splash.coordinator

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.splash.SplashViewModel
import com.dortanex.mobile.apps.R
import com.dortanex.mobile.apps.tellano.coordinator.TellaNoActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The launcher: shows while the splash view model loads Remote Config, the site's headers and
 * the chat details, then opens My Stay. A share link first claims its reservation.
 */
class SplashActivity : AppCompatActivity() {

    private val viewModel: SplashViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        val link = intent?.data
        if (link != null) {
            // A claimed reservation opens My Stay from the view model; one that isn't still does.
            viewModel.sharedReservationClaimed.observe(this) { claimed -> if (!claimed) viewModel.goToTellaNo() }
            viewModel.handleDeepLink(link)
        } else {
            viewModel.loadingState.observe(this) { viewModel.goToTellaNo() }
        }
        viewModel.goToTellaNoEvent.observe(this) {
            startActivity(Intent(this, TellaNoActivity::class.java))
            finish()
        }
    }
}
