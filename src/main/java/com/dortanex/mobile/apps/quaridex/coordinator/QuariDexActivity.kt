package com.dortanex.mobile.apps.quaridex.coordinator

import androidx.appcompat.app.AppCompatActivity

/**
 * Host of the guest registration: a plain activity that My Stay starts; its screen comes with its own issue.
 */
class QuariDexActivity : AppCompatActivity()
