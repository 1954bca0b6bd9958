/*
 * Builds a demo reservation from two bundled raw JSON resources. Gson parses the booking and then
 * its key, and the key is attached to the booking. When the demo check-in flag is on, the check-in
 * time is set relative to the moment of creation.
 */
package app.di

import com.google.gson.Gson
import com.dortanex.mobile.apps.R
import org.koin.core.parameter.ParametersHolder
import demo.DemoKey
import demo.DemoReservation
import org.koin.core.scope.Scope
import app.flags.FeatureFlags
import java.util.Calendar
import app.guest.GuestRepository

/**
 * Each call reads and parses both resources again and returns a new object.
 */
internal val ReservationDataLoader: Function2<Scope, ParametersHolder, DemoReservation> =
    { scope, _ ->
        val guestRepository = scope.get<GuestRepository>()
        val gson = Gson()
        val bookingFile = guestRepository.readStream(
            guestRepository.context.resources.openRawResource(R.raw.reservation)
        )
        val bookingObj = gson.fromJson(bookingFile, DemoReservation::class.java)
        val data = guestRepository.readStream(
            guestRepository.context.resources.openRawResource(R.raw.key)
        )
        bookingObj.key = gson.fromJson(data, DemoKey::class.java)

        // When the flag is set, the demo check-in time is two hours from now.
        if (FeatureFlags.demoCheckinEnabled.get()) {
            // The flag is read on each call, so toggling it affects only reservations created
            // afterwards.
            val calendar = Calendar.getInstance()
            // Uses the current local time; for example, a reservation created at 10:15 gets
            // check-in at 12:15.
            calendar.add(Calendar.HOUR, 2)
            bookingObj.checkinAt = calendar.time
        }
        bookingObj
    }
