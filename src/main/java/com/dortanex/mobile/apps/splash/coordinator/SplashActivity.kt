package com.dortanex.mobile.apps.splash.coordinator

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.splash.SplashViewModel
import com.dortanex.mobile.apps.R
import com.dortanex.mobile.apps.fendedor.coordinator.FendeDorActivity
import com.dortanex.mobile.apps.tellano.coordinator.TellaNoActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The launcher: shows while the splash view model loads Remote Config, the site's headers and
 * the chat details, then opens My Stay, or the reservation landing for a share link.
 */
class SplashActivity : AppCompatActivity() {

    private val viewModel: SplashViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        val link = intent?.data
        if (link != null) {
            // A share link <schema>://<deepLink>/reservation/share/<zuid>/<token> opens the
            // reservation landing once the sites are loaded; the landing claims the reservation.
            viewModel.loadingState.observe(this) {
                startActivity(Intent(this, FendeDorActivity::class.java)
                    .putExtra(FendeDorActivity.RESERVATION_IDS, arrayOf(link.pathSegments[2]))
                    .putExtra(FendeDorActivity.SHARE_TOKEN, link.pathSegments[3]))
                finish()
            }
        } else {
            viewModel.loadingState.observe(this) { viewModel.goToTellaNo() }
        }
        viewModel.goToTellaNoEvent.observe(this) {
            startActivity(Intent(this, TellaNoActivity::class.java))
            finish()
        }
    }
}
