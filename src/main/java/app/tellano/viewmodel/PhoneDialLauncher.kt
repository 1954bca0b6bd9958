/*
 * Emits a tel: URI built from the site's phone number, and emits nothing when the site has no
 * phone.
 */
package app.tellano.viewmodel

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import com.dortanex.mobile.apps.repository.database.entity.HotelSite

class PhoneDialLauncher(
    private val site: HotelSite,
    private val liveData: MutableLiveData<Uri>
) {
    suspend fun launch() {
        site.phone?.let {
            liveData.value = Uri.parse("tel:$it")
        }
    }
}
