// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig (Firebase is not served by
// Maven Central, and there is no Remote Config server here). Values are the in-app defaults read
// from a <defaultsMap> XML resource; an unknown key reads as "" or 0, as in the real library.
// With no server, fetchAndActivate activates nothing new: its Task completes with false (no fetched
// values were activated) and the getters keep answering what is set.
package com.google.firebase.remoteconfig

import com.google.firebase.FirebaseApp
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.xmlpull.v1.XmlPullParser

class FirebaseRemoteConfig private constructor() {
    private val values = HashMap<String, String>()

    fun reset(): Task<Void?> {
        synchronized(values) { values.clear() }
        return Tasks.forResult(null)
    }

    fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(false)

    fun setDefaultsAsync(resourceId: Int): Task<Void?> {
        val parser = FirebaseApp.getInstance().applicationContext.resources.getXml(resourceId)
        var key: String? = null
        var tag: String? = null
        val read = HashMap<String, String>()
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            when (parser.eventType) {
                XmlPullParser.START_TAG -> tag = parser.name
                XmlPullParser.END_TAG -> tag = null
                XmlPullParser.TEXT -> when (tag) {
                    "key" -> key = parser.text
                    "value" -> key?.let { read[it] = parser.text }
                }
            }
        }
        parser.close()
        // Both setDefaultsAsync overloads merge into the values already set, whereas the real
        // library replaces all earlier defaults with the new set.
        synchronized(values) { values.putAll(read) }
        return Tasks.forResult(null)
    }

    fun setDefaultsAsync(defaults: Map<String, Any>): Task<Void?> {
        synchronized(values) { defaults.forEach { (key, value) -> values[key] = value.toString() } }
        return Tasks.forResult(null)
    }

    fun getString(key: String): String = synchronized(values) { values[key] } ?: ""

    fun getLong(key: String): Long = getString(key).trim().toLongOrNull() ?: 0L

    fun getBoolean(key: String): Boolean =
        getString(key).trim().lowercase() in setOf("1", "true", "t", "yes", "y", "on")

    companion object {
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }
}
