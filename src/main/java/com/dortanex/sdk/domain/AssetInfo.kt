/*
 * Holds the optional header strings of an asset payload and exposes them through the ZDKAssetInfo
 * interface. Each property carries the same snake_case key twice, once for Gson and once for
 * kotlinx.serialization, so either library reads and writes the same JSON shape. Nothing here
 * derives or checks values; it is a plain carrier.
 */
package com.dortanex.sdk.domain

import com.google.gson.annotations.SerializedName
import com.dortanex.zdk.AssetInfo as ZDKAssetInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so kotlinx.serialization treats each key as optional and a
 * payload like {"error_header":"x"} decodes with only errorHeader set. When adding a header, keep
 * the SerializedName and SerialName values identical, or the two libraries will disagree on that
 * key.
 */
@Serializable
internal data class AssetInfo(
    @SerializedName(value = "precheckedin_header")
    @SerialName(value = "precheckedin_header")
    override val preCheckedInHeader: String? = null,
    @SerializedName(value = "checkedin_header")
    @SerialName(value = "checkedin_header")
    override val checkedInHeader: String? = null,
    @SerializedName(value = "checkout_header")
    @SerialName(value = "checkout_header")
    override val checkOutHeader: String? = null,
    @SerializedName(value = "checkedout_header")
    @SerialName(value = "checkedout_header")
    override val checkedOutHeader: String? = null,
    @SerializedName(value = "payment_header")
    @SerialName(value = "payment_header")
    override val paymentHeader: String? = null,
    @SerializedName(value = "breakfast_header")
    @SerialName(value = "breakfast_header")
    override val breakfastHeader: String? = null,
    @SerializedName(value = "findreservation_header")
    @SerialName(value = "findreservation_header")
    override val findReservationHeader: String? = null,
    @SerializedName(value = "keytutorial_header")
    @SerialName(value = "keytutorial_header")
    override val keyTutorialHeader: String? = null,
    @SerializedName(value = "error_header")
    @SerialName(value = "error_header")
    override val errorHeader: String? = null,
    @SerializedName(value = "discover_header")
    @SerialName(value = "discover_header")
    override val discoverHeader: String? = null,
    @SerializedName(value = "demoroom_header")
    @SerialName(value = "demoroom_header")
    override val demoRoomHeader: String? = null,
    @SerializedName(value = "mobilekey_header")
    @SerialName(value = "mobilekey_header")
    override val mobileKeyHeader: String? = null,
    @SerializedName(value = "termsandconditions_header")
    @SerialName(value = "termsandconditions_header")
    override val termsAndConditionsHeader: String? = null
) : ZDKAssetInfo
