package com.dortanex.sdk.keystore.kaba

import android.content.Context
import com.dortanex.sdk.domain.Key
import com.dortanex.sdk.keystore.KeyHandler
import com.dortanex.sdk.keystore.LocalKey

/**
 * The Kaba key store of this device, configured from the store's wallet and registration. Its
 * keys live in the telmerex mobile SDK, whose public API is not in this build, so the store holds
 * only the keys of its configuration; a Kaba lock reads the phone, so there is no unlock here.
 */
class KabaKeyHandler private constructor(
    private val keystore: Key.Store,
    private val configuration: KabaConfiguration
) : KeyHandler {

    override fun localKeys(): List<LocalKey> =
        configuration.keys().map { LocalKey(Key.Type.KEY_KABA.value, keystore.id, it) }

    companion object {
        fun createKeyHandler(context: Context, keystore: Key.Store, completion: (KeyHandler) -> Unit) {
            completion(KabaKeyHandler(keystore, KabaConfiguration(keystore.kabaWalletId, keystore.registrationDeviceId,
                keystore.registrationCode, keystore.registrationUrl, keystore.kabaWalletUser, keystore.kabaWalletPassword)))
        }
    }
}
