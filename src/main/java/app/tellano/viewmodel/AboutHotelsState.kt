/*
 * Read side of the hotel list: sites, one-shot close events and site selection, implemented by
 * AboutHotelsViewModel.
 */
package app.tellano.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.datamodel.HotelListDataModel
import app.datamodel.HotelListDataModel.HotelDataModel

interface AboutHotelsState {
    fun selectSite(model: HotelDataModel)
    val sites: MutableLiveData<HotelListDataModel>
    val closeEvents: LiveData<Void?>
}
