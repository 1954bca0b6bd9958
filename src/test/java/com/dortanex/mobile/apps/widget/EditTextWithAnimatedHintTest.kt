/*
 * Checks that the input field in TextInputItemBinding shows a validation error through its hint,
 * and that the next edit puts back the plain hint. Text-change listeners receive only the typed
 * text. The class runs under a bare Application, so Firebase and its remote config defaults are
 * set up by hand before the layout is inflated.
 */
package com.dortanex.mobile.apps.widget

import android.app.Activity
import android.app.Application
import android.widget.FrameLayout
import app.binding.TextInputItemBinding
import com.dortanex.mobile.apps.R
import com.google.firebase.FirebaseApp
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EditTextWithAnimatedHintTest {

    @Test
    fun errorShownInHintIsClearedByTheNextEdit() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        FirebaseApp.initializeApp(activity)
        Firebase.remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        val parent = FrameLayout(activity)
        activity.setContentView(parent)
        val field = TextInputItemBinding.inflate(activity.layoutInflater, parent, true).inputField
        field.hint = "Email"
        val typed = mutableListOf<String>()
        field.setOnTextChangeListener { typed += it }

        // The error replaces the hint text, as the assertion shows.
        field.showError()
        assertEquals("Email is not valid", field.hint.toString())

        field.setText("guest@example.com")
        assertEquals("Email", field.hint.toString())
        // showError triggered no listener call; only setText did, once.
        assertEquals(listOf("guest@example.com"), typed)
        assertEquals("guest@example.com", field.text)
    }
}
