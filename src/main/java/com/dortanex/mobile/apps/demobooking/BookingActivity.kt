package com.dortanex.mobile.apps.demobooking

import androidx.appcompat.app.AppCompatActivity

/**
 * Host of the demo booking: a plain activity that My Stay starts; its screen comes with its own issue.
 */
class BookingActivity : AppCompatActivity()
