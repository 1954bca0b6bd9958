/*
 * Walks the app's start flow against a local HotelBackend and records each screen. The backend
 * gets a customer, two sites, a find form, an offer and a reservation. The launcher is started
 * once with no stay held and once after the reservation is kept through the app's repository.
 * launch() follows SplashActivity to TellaNoActivity, and show() prints the visible texts and
 * draws the window to a PNG under target.
 */
package com.dortanex.mobile.apps

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.about.NoReservationFragment
import app.mapper.ReservationMapper
import app.usecase.HotelSiteSource
import com.dortanex.mobile.apps.domain.usecase.ReservationUseCase
import com.dortanex.mobile.apps.repository.database.entity.GuestReservation
import com.dortanex.mobile.apps.splash.coordinator.SplashActivity
import com.dortanex.mobile.apps.tellano.coordinator.TellaNoActivity
import com.dortanex.standin.HotelBackend
import com.dortanex.standin.call
import com.dortanex.standin.idleUntil
import com.dortanex.zdk.DortanexManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/**
 * The start example (README, "Start"): the stand-in backend with a customer, two sites and a
 * reservation; the launcher opens My Stay on a fresh install, then again once the app holds the
 * reservation. Prints each screen's activity and visible texts and draws it to target/start-*.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        // The backend is local to the test and is stopped in the finally block, since there is no
        // @After.
        val backend = HotelBackend()
        backend.start(HotelBackend.DEFAULT_PORT)
        try {
            val customer = backend.addCustomer("Nordic Stays", "YOUR_APP_ID")
            val site = backend.addSite(customer, "Harbour Inn", "By the sea", "Europe/Stockholm", "59.3,18.0")
            // The second site is never used below.
            backend.addSite(customer, "Forest Lodge", "In the woods", "Europe/Stockholm", "61.0,14.5")
            // The site's find form: the reservation number and the last name.
            backend.setSiteConfig(site, "en", "find", """{"findModules":{"modules":[{"category":1,"fields":[
                {"name":"external_reference","type":"TEXT","textHint":"Reservation number","mandatory":true,"editable":true},
                {"name":"last_name","type":"TEXT","textHint":"Last name","mandatory":true,"editable":true}]}]}}""")
            backend.addOffer(customer, site, "GENERAL", "Spa evening", 4500, "EUR")
            backend.addReservation(site, "ABC123", "Ada", "Lovelace", "2026-12-20T15:00:00Z", "2026-12-22T11:00:00Z")
            // This host has no Chrome, so My Stay's custom-tabs warm-up finds nothing to bind.
            shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("android.support.customtabs.action.CustomTabsService")

            // The app opens on Offers while it holds no stay; the guest taps My stay.
            val fresh = launch()
            // Selecting the tab changes the pager page asynchronously, so the test waits for it.
            fresh.binding.bottomNavigation.selectedItemId = R.id.nav_my_stay
            // positionOf gives the pager index of the no-reservation page, so the check does not
            // depend on tab order.
            idleUntil { fresh.binding.container.currentItem == fresh.pagerAdapter.positionOf(NoReservationFragment::class.java) }
            show("no-reservation", fresh)

            // The reservation the find form would find, kept through the app's own repository.
            val koin = GlobalContext.get()
            val reservations = koin.get<ReservationUseCase>()
            // single() throws unless the find returns exactly one reservation.
            val zuid = call { reservations.findReservations(DortanexManager.FindParameters().setConfirmatonReference("ABC123").setLastName("Lovelace")) }.getOrThrow().single().zuid
            // The site is loaded through HotelSiteSource before the stay is mapped and persisted.
            call { koin.get<HotelSiteSource>().getHotelSite(site) }.getOrThrow()
            // The found reservation is mapped to a PRE_CHECKIN stay, the state the find flow gives
            // it.
            val guest = koin.get<ReservationMapper>().toGuestReservation(call { reservations.getReservationById(zuid) }.getOrThrow(), GuestReservation.ReservationState.PRE_CHECKIN, null)
            call {
                withContext(Dispatchers.IO) {
                    reservations.saveGuestReservation(guest, emptyList())
                    // The stay is saved, then persisted for the site, the order the app uses.
                    reservations.persistReservation(guest, emptyList(), false, site)
                }
            }
            // A second launch runs the launcher again, now with a stay held.
            val myStay = launch()
            // My Stay is drawn only once the site name is filled in and the card list has at least
            // one row.
            idleUntil { myStay.findViewById<TextView>(R.id.siteNameTextView)?.text?.isNotEmpty() == true && myStay.findViewById<RecyclerView>(R.id.cardRecyclerView).childCount > 0 }
            show("my-stay", myStay)
        } finally {
            // The backend is stopped even when a step above fails.
            backend.stop()
        }
    }

    /** Starts the launcher and follows it to the screen it opens. */
    private fun launch(): TellaNoActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The splash screen starts My Stay asynchronously; peek leaves the intent queued for the
        // next line to take.
        idleUntil { shadowOf(splash).peekNextStartedActivity() != null }
        // My Stay is built from the intent the splash screen started, so it gets the same extras.
        val myStay = Robolectric.buildActivity(TellaNoActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        // The pager's adapter is set once My Stay has built its pages.
        idleUntil { myStay.binding.container.adapter != null }
        return myStay
    }

    private fun show(name: String, activity: TellaNoActivity) {
        // The loading overlay covers the screen until its fade-out (200 ms offset, 300 ms) has run.
        idleUntil { activity.binding.progressBarContainer.visibility == View.GONE }
        // The decor view is the whole window, so printing and drawing include the top and bottom
        // bars.
        val root = activity.window.decorView
        println("== ${activity.javaClass.simpleName}: " + texts(root).joinToString(" | "))
        // The bitmap is the size the window already has; a zero width or height makes createBitmap
        // throw.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        // Measuring and laying out at that exact size before drawing makes the views draw at their
        // current state.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(root.height, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, root.width, root.height)
        root.draw(Canvas(bitmap))
        val file = File("target/start-$name.png")
        val image = BufferedImage(bitmap.width, bitmap.height, BufferedImage.TYPE_INT_ARGB)
        val pixels = IntArray(bitmap.width * bitmap.height)
        // Both the Android bitmap and TYPE_INT_ARGB hold one packed ARGB int per pixel, so the
        // row-major array copies across unchanged with the width as stride.
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        image.setRGB(0, 0, bitmap.width, bitmap.height, pixels, 0, bitmap.width)
        // The path is relative to the working directory.
        ImageIO.write(image, "png", file)
        println("   screen drawn to ${file.path} (${root.width}x${root.height})")
    }

    private fun texts(view: View): List<String> = when {
        // Views that are not shown, including children of hidden parents, add nothing.
        !view.isShown -> emptyList()
        // Blank and null texts are dropped.
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
