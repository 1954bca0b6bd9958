/*
 * Checks how AssetResultMapper, taken from the app's Koin module, turns a site's stored assets
 * into header cards. Firebase and its remote-config defaults are set up first. Three SiteAppAsset
 * rows for one zuid are then mapped for a room error, an unknown check-in error and the pending
 * state. Each card's analytics tag, chosen asset and texts are compared.
 */
package app.asset.sections

import android.app.Application
import app.di.appModule
import app.repository.reservation.AssetResultMapper
import com.dortanex.mobile.apps.R
import com.dortanex.mobile.apps.error.DortanexError
import com.dortanex.mobile.apps.repository.database.entity.SiteAppAsset
import com.google.firebase.FirebaseApp
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HeaderCardsTest {
    /**
     * Koin is started inside the test, so it is stopped afterwards for the next one.
     */
    @After
    fun stop() = stopKoin()

    @Test
    fun reservationCardsTakeTheSiteHeaderAssets() {
        // FirebaseApp must exist before Firebase.remoteConfig is read. The defaults come from the
        // app's XML resource.
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication())
        Firebase.remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        val zuid = "0123456789abcdef0123456789abcdef"
        val assets = listOf(
            SiteAppAsset("ERROR_HEADER", "https://hotel.test/error.png", zuid, 1700000000L),
            SiteAppAsset("PRE_CHECKED_IN_HEADER", "https://hotel.test/pre.png", zuid, 1700000001L),
            SiteAppAsset("CHECKED_IN_HEADER", "https://hotel.test/in.png", zuid, null)
        )
        val cards = startKoin { modules(appModule) }.koin.get<AssetResultMapper>()

        // ZE_PMS_ROOM maps to the failed check-in card, which takes the ERROR_HEADER asset.
        val failed = cards.toErrorAssets(DortanexError("ZE_PMS_ROOM"), assets)
        assertEquals("Error: Check-in failed", failed.analyticsTag)
        assertEquals("https://hotel.test/error.png", failed.siteAsset.url)
        assertEquals("Something went wrong", failed.titleResId)

        // ZE_PMS_CHECKIN_UNKNOWN maps to the manual check-in card. Its timeStamp is the
        // PRE_CHECKED_IN_HEADER row's epoch value as a string, which shows that row was chosen.
        val manual = cards.toErrorAssets(DortanexError("ZE_PMS_CHECKIN_UNKNOWN"), assets)
        assertEquals("Info: Manual check-in pending", manual.analyticsTag)
        assertEquals("1700000001", manual.siteAsset.timeStamp)
        assertEquals("Please check in at the front desk.", manual.contentText)

        // The pending card takes the CHECKED_IN_HEADER row, whose null timestamp stays null,
        // together with the checked-in drawable.
        val loading = cards.toPendingAssets(assets)
        assertEquals("Check-in Loading", loading.analyticsTag)
        assertEquals(R.drawable.header_checked_in, loading.imageResId)
        assertEquals(null, loading.siteAsset.timeStamp)
    }
}
