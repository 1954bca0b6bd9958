/*
 * Holds a set of optional connection settings, including credentials, and implements the
 * com.dortanex.zdk.AliceApiDetails interface; both Gson and kotlinx.serialization map it to
 * snake_case JSON keys.
 */
package com.dortanex.sdk.domain

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each field defaults to null, so an absent key decodes as null. kotlinx.serialization reads
 * SerialName, and fields without it use their Kotlin names as keys.
 */
@Serializable
data class AliceApiDetails(
    @SerializedName(value = "enabled")
    override val enabled: Boolean? = null,
    @SerializedName(value = "chat_service_name")
    @SerialName(value = "chat_service_name")
    override val chatServiceName: String? = null,
    @SerializedName(value = "environment")
    override val environment: String? = null,
    @SerializedName(value = "hotel_id")
    @SerialName(value = "hotel_id")
    override val hotelId: String? = null,
    @SerializedName(value = "private_key")
    @SerialName(value = "private_key")
    override val privateKey: String? = null,
    @SerializedName(value = "username")
    override val username: String? = null,
    @SerializedName(value = "password")
    override val password: String? = null
): com.dortanex.zdk.AliceApiDetails
