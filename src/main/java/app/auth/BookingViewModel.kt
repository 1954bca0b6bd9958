/*
 * Holds the booking form state (selected site zuid, check-in and check-out dates) and exposes it
 * to the screen as LiveData: site name/zuid pairs, a formatted date range, three signal-only
 * events and a header SiteAsset. On construction one Main-thread coroutine checks login, formats
 * the dates, fetches customer sites on IO, then starts the header load and publishes the site
 * pairs. Login and booking run their repository calls on IO and fire events back on Main. Every
 * coroutine here is a child of one Job that onCleared cancels.
 */
package app.auth

import android.text.format.DateFormat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.analytics.ActionEvent
import app.analytics.AnalyticsTracker
import app.callbacks.AnalyticsEvent
import app.navigation.Navigator
import app.network2.RetrofitHolder
import app.network2.SessionApi
import app.ui.util.SingleLiveEvent
import com.google.gson.Gson
import com.dortanex.mobile.apps.domain.datamodel.SiteAsset
import com.dortanex.zdk.CustomerSites
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The name the booking screen asks Koin for. */
typealias BookingViewModelImpl = BookingViewModel

/**
 * ViewModel of the booking screen.
 * Events from the UI are delegated to the ViewModel.
 */
class BookingViewModel(
	private val analytics: AnalyticsTracker,
	private val hotelUseCase: CustomerSitesSource,
	private val bookingUseCase: AccountRepository,
	private val navigator: Navigator
) : ViewModel(), BookingContract, CoroutineScope {

	// One job shared by all coroutines of this ViewModel, cancelled when it is cleared
	private val job = Job()

	/**
	 * Main is the default, so the `.value` writes in launched blocks run on the main thread;
	 * blocking work switches to IO explicitly.
	 */
	override val coroutineContext: CoroutineContext
		get() = job + Dispatchers.Main

	override fun onCleared() {
		// Cancelling the shared job also stops IO work still running, such as the header load.
		job.cancel()
		super.onCleared()
	}

	/**
	 * Stays null until the fetch succeeds, and stays null if it fails; loadHeaderImage then posts
	 * a SiteAsset with a null uri.
	 */
	private var customerSites: CustomerSites? = null

	private val siteList = MutableLiveData<List<Pair<String, String>>>()
	override val fieldErrors: LiveData<List<Pair<String, String>>> get() = siteList

	private val dateRange = MutableLiveData<Pair<String, String>>()
	override val errorMessage: LiveData<Pair<String, String>> get() = dateRange

	/**
	 * These carry no payload (Nothing), so they are fired by setting the value to null.
	 */
	private val loggedInEvent = SingleLiveEvent<Nothing>()
	private val loginFailedEvent = SingleLiveEvent<Nothing>()
	private val bookingCreatedEvent = SingleLiveEvent<Nothing>()

	override val retryEvent get() = loggedInEvent
	override val closeEvent get() = loginFailedEvent
	override val loadingEvent get() = bookingCreatedEvent

	private val headerAsset = SingleLiveEvent<SiteAsset>()

	override val siteAsset: SingleLiveEvent<SiteAsset> get() = headerAsset

	/**
	 * If this runs before the site fetch finishes, customerSites is still null.
	 */
	override fun reloadHeaderImage() {
		launch(Dispatchers.IO) {
			loadHeaderImage()
		}
	}

	// Date
	private var checkInDate: Date = Date()
	/**
	 * Defaults to one day after construction: 86,400,000 ms are added to the current time.
	 */
	private var checkOutDate: Date =
		Date().apply { time += TimeUnit.MILLISECONDS.convert(1, TimeUnit.DAYS) }

	// Site
	private var siteZuid: String = ""

	init {
		launch {
			// Without stored portal credentials the login is asked for.
			if (!bookingUseCase.isLoggedIn()) {
				loggedInEvent.value = null
			}

			updateDateRange()

			// fold keeps the success value and maps any failure to null.
			customerSites = withContext(Dispatchers.IO) {
				hotelUseCase.fetchCustomerSites().fold({ it }, { null })
			}

			// This starts only after customerSites is assigned, so the header load can see the
			// sites. It runs off the main thread, which is why loadHeaderImage uses postValue.
			launch(Dispatchers.IO) {
				loadHeaderImage()
			}

			// A failed fetch sets the site list to null rather than to an empty list.
			val sites = customerSites?.sites()
			siteList.value = sites?.map {
				Pair(
					it.name,
					it.zuid
				)
			}
		}

	}

	override fun setUsername(username: String) {
		analytics.logScreenView(AnalyticsEvent("Booking", username))
	}

	override fun setSiteId(siteId: String) {
		analytics.logScreenView(AnalyticsEvent("Login", siteId))
	}

	override fun setSiteZuid(zuid: String) {
		siteZuid = zuid
	}

	/**
	 * Each date change reformats and republishes both dates at once.
	 */
	override fun setCheckInDate(date: Date) {
		checkInDate = date
		updateDateRange()
	}

	override fun setCheckOutDate(date: Date) {
		checkOutDate = date
		updateDateRange()
	}

	// Log in with the given credentials
	override fun submitCredentials(username: String, password: String) {
		// Track Analytics event
		analytics.logEvent(ActionEvent.SignIn)
		// Only a successful login fires loginFailedEvent (exposed as closeEvent); a failed login
		// fires nothing.
		launch {
			withContext(Dispatchers.IO) {
				bookingUseCase.logIn(username, password)
			}.also { result ->
				if (result.isSuccess) {
					loginFailedEvent.value = null
				}
			}
		}

	}

	// Create a booking for the selected site and dates
	override fun createBooking(firstName: String, lastName: String, email: String, phoneNumber: String) {
		// Track Analytics event
		analytics.logEvent(ActionEvent.CreateReservation)
		launch {
			withContext(Dispatchers.IO) {
				// Reads siteZuid and both dates as they are when the IO block runs.
				bookingUseCase.findReservation(
					firstName,
					lastName,
					siteZuid,
					checkInDate,
					checkOutDate,
					email,
					phoneNumber
				).fold({ it }, { null })
			}.also { reservation ->
				reservation?.let {
					// Navigation and bookingCreatedEvent happen only when a reservation comes
					// back; a failure does nothing visible.
					navigator.navigate(
						slug = arrayOf(it),
						fragmentEx = false,
						sharedElement = null
					)
					bookingCreatedEvent.value = null
				}
			}
		}
	}

	override fun cancel() {
		// Track Analytics event
		analytics.logEvent(ActionEvent.Cancel)
		// Fires both the close and loading signals.
		loginFailedEvent.value = null
		bookingCreatedEvent.value = null
	}

	private fun updateDateRange() {
		// Both dates use the same pattern, so a Monday on 5 January becomes "Mon, Jan 05" in an
		// English locale.
		dateRange.value = Pair(
			DateFormat.format(
				"EEE, MMM dd",
				checkInDate
			).toString(),
			DateFormat.format(
				"EEE, MMM dd",
				checkOutDate
			).toString()
		)
	}

	private fun loadHeaderImage() {
		// Get the header image for the view, with its last modification time
		val customerSite = customerSites?.sites()?.firstOrNull()
		val uri = customerSite?.siteDetails?.appResourceInfo?.imageUri
		val lastModified = if (uri != null) {
			try {
				// The Retrofit service is built on first use and then reused from RetrofitHolder.
				if (RetrofitHolder.service == null) {
					RetrofitHolder.service = Retrofit.Builder()
						.baseUrl("https://rsc.assets.example")
						.addConverterFactory(GsonConverterFactory.create(Gson()))
						.client(OkHttpClient.Builder().build())
						.build()
				}
				// execute() blocks, so this must run on the IO dispatcher; raw() gives the OkHttp
				// response and its headers.
				RetrofitHolder.service!!.create(SessionApi::class.java).headAsset(uri).execute().raw().let {
					it.headers["Last-Modified"]?.let {
						// The header's zone is dropped when it is parsed into LocalDateTime. The
						// value is then read as UTC epoch seconds.
						LocalDateTime.parse(it, DateTimeFormatter.RFC_1123_DATE_TIME)
					}?.toEpochSecond(
						ZoneOffset.UTC)
				}
			} catch (e: Exception) { null }
		} else {
			// Without an image uri no request is made and lastModified stays null.
			null
		}
		// Last-Modified is passed on as epoch seconds in text, or null if it is missing or the
		// request fails.
		headerAsset.postValue(SiteAsset(uri, lastModified?.toString()))
	}

}
