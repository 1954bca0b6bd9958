/*
 * Picks a handler implementation from a key type and hands it to the caller through a completion
 * callback instead of returning it. Key handlers are built only for KEY_KABA and KEY_VINGCARD,
 * with construction delegated to the vendor classes. Unlock handlers exist for KEY_DORTANEX,
 * KEY_DORTANEX_V2 and KEY_SALTO. Any other type throws DortanexException with code
 * KEYHANDLER_ERROR, and completion is then never called.
 */
package com.dortanex.sdk.keystore

import android.content.Context
import com.dortanex.sdk.DortanexException
import com.dortanex.sdk.domain.Key
import com.dortanex.sdk.keystore.assa.AssaKeyHandler
import com.dortanex.sdk.keystore.kaba.KabaKeyHandler
import com.dortanex.sdk.keystore.salto.SaltoUnlockHandler
import com.dortanex.sdk.keystore.dortanex_v2.OnlineUnlockHandler

object KeyHandlerFactory {
    private const val TAG = "KeyHandlerFactory"

    @JvmStatic
    @Throws(DortanexException::class)
    fun createKeyHandler(context: Context, keyType: Key.Type, keystore: Key.Store, completion: Function1<KeyHandler, Unit>) {
        when (keyType) {
            Key.Type.KEY_KABA -> {
                // When completion runs is decided by the vendor class, not here.
                KabaKeyHandler.createKeyHandler(context, keystore, completion)
            }
            Key.Type.KEY_VINGCARD -> {
                AssaKeyHandler.createKeyHandler(context, keystore, completion)
            }
            else -> {
                throw DortanexException("KEYHANDLER_ERROR", "Could not create KeyHandler for type $keyType")
            }
        }
    }

    @JvmStatic
    @Throws(DortanexException::class)
    fun createUnlockHandler(context: Context, keyType: Key.Type, completion: Function1<UnlockHandler, Unit>) {
        when (keyType) {
            // KEY_DORTANEX and KEY_DORTANEX_V2 both use the shared OnlineUnlockHandler instance;
            // completion is invoked synchronously.
            Key.Type.KEY_DORTANEX -> {
                completion.invoke(OnlineUnlockHandler.getInstance())
            }
            Key.Type.KEY_SALTO -> {
                // A new SaltoUnlockHandler is built on each call and gets the context before
                // completion receives it.
                val saltoUnlockHandler = SaltoUnlockHandler()
                saltoUnlockHandler.setContext(context)
                completion.invoke(saltoUnlockHandler)
            }
            Key.Type.KEY_DORTANEX_V2 -> {
                completion.invoke(OnlineUnlockHandler.getInstance())
            }
            else -> {
                throw DortanexException("KEYHANDLER_ERROR", "Could not create UnlockHandler for type $keyType")
            }
        }
    }

}
