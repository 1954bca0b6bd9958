package com.dortanex.mobile.apps.reservationdetails.coordinator

import androidx.appcompat.app.AppCompatActivity

/**
 * Host of the reservation details: a plain activity that My Stay starts; its screen comes with its own issue.
 */
class ReservationDetailsActivity : AppCompatActivity()
