/*
 * Application entry point. On creation it initializes Firebase and clears Remote Config when the
 * device locale's display name differs from the last one saved. It then loads the Remote Config
 * defaults, publishes itself through the companion and starts Koin with two modules.
 */
package com.dortanex.mobile.apps

import android.app.Application
import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import app.di.AppModules
import app.di.appModule
import com.google.firebase.FirebaseApp
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import java.util.Locale
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class DortanexApps : Application() {

    companion object {
        /**
         * This is assigned in onCreate, so calling getAppContext before then throws.
         */
        lateinit var instance: DortanexApps
            private set

        fun getAppContext(): Context {
            return instance.applicationContext
        }
    }

    override fun onCreate() {
        super.onCreate()

        // always use the light theme
        AppCompatDelegate.setDefaultNightMode(1)

        val sharedPref = getSharedPreferences("SharedPrefsKey", android.content.Context.MODE_PRIVATE)

        val editor = sharedPref.edit()

        FirebaseApp.initializeApp(this)

        val firebaseConfig: FirebaseRemoteConfig =
            Firebase.remoteConfig

        val currentDeviceLoc = Locale.getDefault().displayName

        // When nothing has been saved yet, the comparison uses "en". A first run on any locale
        // whose display name isn't exactly "en" therefore resets Remote Config.
        if (currentDeviceLoc != sharedPref.getString("latestLocale", "en")) {
            editor.putString("latestLocale", Locale.getDefault().displayName).commit()
            Firebase.remoteConfig.reset()
        }

        firebaseConfig.setDefaultsAsync(R.xml.remote_config_defaults)

        instance = this

        startKoin {
            androidContext(this@DortanexApps)
            modules(listOf(appModule, AppModules.APP_MODULE))
        }
    }
}
