/*
 * Starts the real application under Robolectric and checks that its Koin container builds. Every
 * registered definition is resolved, in its own scope when it is scoped, so a broken wiring fails
 * here rather than on a screen. A second test parses each colour default from Firebase remote
 * config. Koin and the backend are reset after each test.
 */
package com.dortanex.mobile.apps

import android.graphics.Color
import com.dortanex.standin.HotelBackend
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * instanceRegistry is internal Koin API, so its use needs this opt-in.
 */
@OptIn(KoinInternalApi::class)
@RunWith(RobolectricTestRunner::class)
class DortanexAppsTest {
    private val backend = HotelBackend()

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    @Test
    fun applicationStartsAndEveryDefinitionBuilds() {
        // The backend listens before any definition is built.
        backend.start(HotelBackend.DEFAULT_PORT)
        assertTrue(RuntimeEnvironment.getApplication() is DortanexApps)
        val koin = GlobalContext.get()
        // A definition registered under several keys appears once per key, so distinct() keeps one
        // of each; more than 40 shows the full module set was loaded. Each definition is then
        // resolved by its primary type and qualifier, and a failing one throws.
        val definitions = koin.instanceRegistry.instances.values.map { it.beanDefinition }.distinct()
        assertTrue(definitions.size > 40)
        // A scoped definition (the landing's) is resolved in a scope of its kind.
        definitions.forEach { koin.getOrCreateScope(it.scopeQualifier.value, it.scopeQualifier).get<Any>(it.primaryType, it.qualifier, null) }
    }

    @Test
    fun colourDefaultsParse() {
        val colourKeys = listOf("background", "bottomBarBackground", "bottomBarItemSelected", "bottomBarItemUnselected",
            "cardHolderBackground", "keyCardBackgroud", "overlayBackground", "overlayButtonText", "overlayText", "primary",
            "primaryText", "secondary", "secondaryText", "topBarBackground", "topBarItem")
        // Color.parseColor throws IllegalArgumentException for text it cannot parse, so one bad
        // default fails the test.
        colourKeys.forEach { Color.parseColor(Firebase.remoteConfig.getString(it)) }
    }
}
