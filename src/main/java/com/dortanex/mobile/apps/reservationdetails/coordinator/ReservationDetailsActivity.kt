package com.dortanex.mobile.apps.reservationdetails.coordinator

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dortanex.mobile.apps.R
import reservationdetails.ReservationDetailsFragment

/**
 * Host of the reservation details that My Stay opens: the active reservation's stay, room and
 * amenities.
 */
class ReservationDetailsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_screen_host)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.fragmentContainer, ReservationDetailsFragment()).commit()
        }
    }
}
