/*
 * Records a progress value and a site name for one reservation id.
 */
package com.dortanex.mobile.apps.repository.database.entity

import androidx.annotation.Keep

@Keep
data class QuariDex(
        val resevationZuid: String,
        val progress: Int,
        val siteName: String
)
