package com.dortanex.sdk.keystore

/**
 * A key held by a lock vendor's key store on this device, uploaded as JSON by Key.uploadLocalKeys
 * so that the backend can sync it.
 */
class LocalKey
