package app.callbacks

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig

/**
 * A remote-config text with its escaped line breaks turned into real ones (RemoteConfigHelperKt.java
 * is this function inlined at a call site).
 */
fun Firebase.fetchRemoteString(key: String): String =
    remoteConfig.getString(key).replace("\\n", "\n")
