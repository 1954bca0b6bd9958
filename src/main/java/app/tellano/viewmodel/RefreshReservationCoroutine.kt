package app.tellano.viewmodel

import app.util.hasPassed
import com.dortanex.mobile.apps.repository.database.entity.GuestReservation.ReservationState
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class RefreshReservationCoroutine(
    private val refreshCallback: (() -> Unit)?,
    private val viewModel: TellaNoCoordinatorViewModel,
) {

    suspend fun execute() {
        refreshCallback?.invoke()
        viewModel.onRefreshDone?.invoke()

        val guestReservation = viewModel.guestReservation

        val doRefresh = if (guestReservation != null) {
            (
                guestReservation.state === ReservationState.UNAUTHORIZED
                    && guestReservation.checkOutTime.hasPassed
                ) || run {
                (
                    guestReservation.state === ReservationState.CHECKED_OUT
                        || guestReservation.state === ReservationState.CHECK_OUT_EXPIRED
                    ) && run {
                    val lastUpdate = guestReservation.updateTime
                    val now = Date()
                    val difference = now.time - lastUpdate.time
                    val currentTime = TimeUnit.SECONDS.convert(difference, TimeUnit.MILLISECONDS)
                    currentTime >= 3600 * 12
                }
            }
        } else false

        if (doRefresh) {
            withContext(Dispatchers.IO) { AssetRefreshCoroutine(viewModel).execute() }
            withContext(Dispatchers.IO) {
                ReservationPollCoroutine(viewModel).execute()
            }

            viewModel.sharedPrefsManager.editor.putString("activeReservationKey", "").commit()
            viewModel.sharedPrefsManager.editor.putString("activeSiteZuid", "").commit()

            viewModel.checkOutEvent.value = null
        }
    }
}
