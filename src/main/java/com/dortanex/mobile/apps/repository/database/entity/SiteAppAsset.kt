/*
 * Names one asset of a site, with an optional URL and timestamp.
 */
package com.dortanex.mobile.apps.repository.database.entity

import androidx.annotation.Keep

@Keep
data class SiteAppAsset(
    val name: String,
    val url: String?,
    val siteZuid: String,
    val timeStamp: Long?
)
