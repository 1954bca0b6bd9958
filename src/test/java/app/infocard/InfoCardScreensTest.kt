/*
 * Opens InfoCardActivity and checks two flows. In the first, Navigator routes links into
 * WebViewActivity. In the second, info cards shown as dialogs run their confirm or cancel action
 * and then close. The started intent is replayed into a real WebViewActivity to read what its
 * WebView loaded. The main looper is idled after each show and each click so fragment transactions
 * commit.
 */
package app.infocard

import android.os.Looper
import android.webkit.WebView
import android.widget.Button
import app.navigation.Navigator
import app.terms.InfoCardDialogFragment
import com.dortanex.mobile.apps.R
import com.dortanex.mobile.apps.domain.datamodel.SiteAsset
import com.dortanex.mobile.apps.webview.WebViewActivity
import com.dortanex.mobile.apps.widget.infocard.model.InfoCardDataModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InfoCardScreensTest {

    @After
    fun stop() = stopKoin()

    /**
     * Runs everything posted to the main looper, including pending fragment transactions.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun linkOpensInTheWebPageAndAPdfThroughTheViewer() {
        val host = Robolectric.buildActivity(InfoCardActivity::class.java).setup().get()
        // A plain link loads unchanged. A PDF link is wrapped in a viewer URL with the original
        // URL percent-encoded, so ?, = and & become %3F, %3D and %26.
        for ((url, loaded) in listOf(
            "https://hotel.example/terms" to "https://hotel.example/terms",
            "https://hotel.example/policy.pdf" to "https://docs.google.com/gview?embedded=true&url=https://hotel.example/policy.pdf",
            "https://hotel.example/policy.pdf?v=2&lang=en" to "https://docs.google.com/gview?embedded=true&url=https://hotel.example/policy.pdf%3Fv%3D2%26lang%3Den"
        )) {
            Navigator.openLink(host, url, Navigator.Companion.Destination.TermsConditions, null)
            // Builds the screen from the intent that openLink started, so the WebView shows
            // exactly what that intent carries.
            val page = Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
            assertEquals(loaded, shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        }
    }

    @Test
    fun infoCardRunsItsConfirmAndCancelActions() {
        val activity = Robolectric.buildActivity(InfoCardActivity::class.java).setup().get()
        val done = mutableListOf<String>()
        for (confirm in listOf(true, false)) {
            // The same model is used in both rounds, so its hashString tag finds the dialog each
            // time, and the dialog must be gone before the next round.
            val model = InfoCardDataModel("Info: Ready to check-in?", SiteAsset(null, null), R.drawable.header_error,
                "Ready to check in?", "Your room is ready.", "Not now", "Check in")
            activity.showInfoCard(InfoCardState(model, { done.add("confirm") }, { done.add("cancel") }))
            idle()
            val dialog = activity.supportFragmentManager.findFragmentByTag(model.hashString()) as InfoCardDialogFragment
            // The card is the dialog's only child fragment.
            val card = dialog.childFragmentManager.fragments.single().requireView()
            assertEquals("Ready to check in?", card.findViewById<android.widget.TextView>(R.id.titleTextView).text.toString())
            val button = card.findViewById<Button>(if (confirm) R.id.positiveButton else R.id.negativeButton)
            assertEquals(if (confirm) "Check in" else "Not now", button.text.toString())
            button.performClick()
            idle()
            // After either button, the dialog is removed from the fragment manager.
            assertNull(activity.supportFragmentManager.findFragmentByTag(model.hashString()))
        }
        assertEquals(listOf("confirm", "cancel"), done)
        // The callback maps on InfoCardActivity are expected to be empty once both cards have run,
        // so no action stays held between shows.
        assertTrue(InfoCardActivity.confirmCallbacks.isEmpty() && InfoCardActivity.cancelCallbacks.isEmpty())
    }
}
