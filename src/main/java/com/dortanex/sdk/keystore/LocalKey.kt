package com.dortanex.sdk.keystore

import com.google.gson.annotations.SerializedName

/**
 * A key held by a lock vendor's key store on this device, uploaded as JSON by Key.uploadLocalKeys
 * so that the backend can sync it.
 */
class LocalKey(
    @SerializedName("key_type") val keyType: Int,
    @SerializedName("keystore_id") val keyStoreId: Long,
    @SerializedName("third_party_key_identifier") val identifier: String?
)
