// Stand-in for com.google.firebase.analytics.FirebaseAnalytics (Firebase is not served by Maven
// Central): logged events go to the Android log instead of an analytics service.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle
import android.util.Log

class FirebaseAnalytics private constructor() {

    fun logEvent(name: String, params: Bundle?) {
        Log.i(TAG, "$name ${params?.keySet()?.associateWith { params.get(it) } ?: emptyMap<String, Any?>()}")
    }

    object Event {
        const val SCREEN_VIEW = "screen_view"
        const val SELECT_CONTENT = "select_content"
    }

    object Param {
        const val ITEM_NAME = "item_name"
        const val SCREEN_CLASS = "screen_class"
        const val SCREEN_NAME = "screen_name"
    }

    companion object {
        private const val TAG = "FirebaseAnalytics"
        private val instance = FirebaseAnalytics()

        /**
         * Context is ignored here; the real getInstance uses it to initialize the shared instance.
         */
        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}
