package com.dortanex.sdk.keystore

/**
 * A lock vendor's key store on this device (one of the device's third-party key stores), set up by
 * KeyHandlerFactory.createKeyHandler. A key sync uploads the keys it holds.
 */
interface KeyHandler {
    /**
     * The vendor keys held on this device; throws DortanexException when the store is not usable.
     */
    fun localKeys(): List<LocalKey>
}
