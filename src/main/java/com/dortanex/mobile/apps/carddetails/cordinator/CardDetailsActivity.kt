package com.dortanex.mobile.apps.carddetails.cordinator

import androidx.appcompat.app.AppCompatActivity

/**
 * Host of a card's details: a plain activity that My Stay starts; its screen comes with its own issue.
 */
class CardDetailsActivity : AppCompatActivity()
