// Stand-in for com.google.firebase.FirebaseApp (Firebase is not served by Maven Central): it only
// keeps the application context that the Remote Config stand-in reads its defaults with.
package com.google.firebase

import android.content.Context

class FirebaseApp private constructor(val applicationContext: Context) {
    companion object {
        private var instance: FirebaseApp? = null

        @JvmStatic
        fun initializeApp(context: Context): FirebaseApp? {
            instance = instance ?: FirebaseApp(context.applicationContext ?: context)
            return instance
        }

        @JvmStatic
        fun getInstance(): FirebaseApp =
            instance ?: throw IllegalStateException("Default FirebaseApp is not initialized")
    }
}
