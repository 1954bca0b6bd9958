/*
 * Builds a site's API details from the zdk AliceApiDetails and turns nullable fields into non-null
 * values.
 */
package com.dortanex.mobile.apps.repository.database.entity

import androidx.annotation.Keep
import com.dortanex.zdk.AliceApiDetails

@Keep
data class SiteAliceApiDetails(
    val hotelId: String,
    val enabled: Boolean,
    val chatServiceName: String,
    val environment: String,
    val privateKey: String,
    val username: String?,
    val password: String?,
) {
    companion object {
        /**
         * Each null string becomes "" and a null enabled becomes false, so an empty hotelId cannot
         * be told apart from a missing one; username and password stay nullable.
         */
        fun from(details: AliceApiDetails) =
            SiteAliceApiDetails(
                hotelId = details.hotelId ?: "",
                enabled = details.enabled ?: false,
                chatServiceName = details.chatServiceName ?: "",
                environment = details.environment ?: "",
                privateKey = details.privateKey ?: "",
                username = details.username,
                password = details.password
            )
    }
}
