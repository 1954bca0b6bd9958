package com.dortanex.mobile.apps.checkout.coordinator

import androidx.appcompat.app.AppCompatActivity

/**
 * Host of the check-out: a plain activity that My Stay starts; its screen comes with its own issue.
 */
class CheckOutActivity : AppCompatActivity()
