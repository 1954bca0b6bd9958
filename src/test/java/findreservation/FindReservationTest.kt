package findreservation

import app.analytics.UiMessages
import com.dortanex.standin.HotelBackend
import com.dortanex.standin.idleUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FindReservationTest {
    private val backend = HotelBackend()
    private lateinit var site: String
    private lateinit var reservation: String

    @Before
    fun seed() {
        backend.start(HotelBackend.DEFAULT_PORT)
        val customer = backend.addCustomer("Nordic Stays", "YOUR_APP_ID")
        backend.addSite(customer, "Forest Lodge", "In the woods", "Europe/Stockholm", "61.0,14.5")
        site = backend.addSite(customer, "Harbour Inn", "By the sea", "Europe/Stockholm", "59.3,18.0")
        backend.setSiteConfig(site, "en", "find", """{"findModules":{"modules":[{"category":1,"fields":[
            {"name":"external_reference","type":"TEXT","textHint":"Reservation number","mandatory":true,"editable":true},
            {"name":"last_name","type":"TEXT","textHint":"Last name","mandatory":true,"editable":true}]}]}}""")
        reservation = backend.addReservation(site, "ABC123", "Ada", "Lovelace", "2026-12-20T15:00:00Z", "2026-12-22T11:00:00Z")
    }

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    private fun FindReservationViewModel.answer(name: String, value: String) {
        getPageSummary()!!.guestInfoDataModel.questions.single { it.name == name }.answer = value
    }

    @Test
    fun siteIsPickedThenAWrongNameIsNotFoundAndTheRightOneFindsTheStay() {
        val viewModel = GlobalContext.get().get<FindReservationViewModel>()
        idleUntil { viewModel.getReservationLive().value != null }
        viewModel.answer("site_zuid", site)
        viewModel.navigateToReservation()
        idleUntil { viewModel.getPageSummary()?.guestInfoDataModel?.questions?.any { it.name == "last_name" } == true }
        viewModel.answer("external_reference", "ABC123")
        viewModel.answer("last_name", "Smith")
        viewModel.navigateToReservation()
        idleUntil { viewModel.getReservationDetails().value != null }
        assertEquals(UiMessages.ERROR_RESERVATION_NOT_FOUND, viewModel.getReservationDetails().value!!.model.analyticsTag)
        viewModel.answer("last_name", "Lovelace")
        viewModel.navigateToReservation()
        idleUntil { viewModel.getReservationZuids().value != null }
        assertEquals(listOf(reservation), viewModel.getReservationZuids().value!!.toList())
    }
}
