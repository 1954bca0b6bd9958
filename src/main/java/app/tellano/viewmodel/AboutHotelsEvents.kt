/*
 * Exposes the mutable selected-site LiveData and a call for tracking named events.
 */
package app.tellano.viewmodel

import androidx.lifecycle.MutableLiveData
import app.datamodel.HotelListDataModel.HotelDataModel

interface AboutHotelsEvents {
    val selectedSite: MutableLiveData<HotelDataModel?>
    fun trackEvent(eventName: String)
}
