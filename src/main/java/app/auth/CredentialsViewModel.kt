/*
 * Defines the contract for the login dialog's view model, also aliased as BookingContract. The
 * dialog calls only submitCredentials, setSiteId and cancel, and dismisses on closeEvent. The
 * dialog does not use the other setters, createBooking or the remaining events.
 */
package app.auth

import androidx.lifecycle.LiveData
import app.ui.util.SingleLiveEvent
import com.dortanex.mobile.apps.domain.datamodel.SiteAsset
import java.util.Date

/** The booking screen's contract, as the booking view model names it. */
typealias BookingContract = CredentialsViewModel

interface CredentialsViewModel {

    val loadingEvent: SingleLiveEvent<Nothing>
    val fieldErrors: LiveData<List<Pair<String, String>>>
    val errorMessage: LiveData<Pair<String, String>>
    val siteAsset: SingleLiveEvent<SiteAsset>
    val closeEvent: SingleLiveEvent<Nothing>
    val retryEvent: SingleLiveEvent<Nothing>

    fun createBooking(siteZuid: String, confirmationCode: String, firstName: String, lastName: String)
    fun setSiteZuid(siteZuid: String)
    fun setUsername(username: String)
    fun setCheckInDate(date: Date)
    fun setCheckOutDate(date: Date)
    /**
     * Receives the raw text field contents exactly as typed, with no checks made by the dialog.
     */
    fun submitCredentials(userName: String, password: String)
    fun setSiteId(siteId: String)
    fun reloadHeaderImage()
    fun cancel()
}
