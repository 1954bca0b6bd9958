/*
 * Handles a tap in a chooser list of hotels. Each instance is built for a single mode, either
 * phone options or map markers, and which is used as an index into the matching list.
 */
package app.about

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import com.dortanex.mobile.apps.maps.datamodel.MapDataModel

/**
 * The hotel chosen in the No-reservation tab's chooser: its phone number is dialled, or its place
 * opens on the map.
 */
class HotelSelectListener private constructor(
    private val fragment: NoReservationFragment,
    private val phoneOptions: List<Pair<String, String>>,
    private val markers: List<MapDataModel>
) : DialogInterface.OnClickListener {

    constructor(phoneOptions: List<Pair<String, String>>, fragment: NoReservationFragment) : this(fragment, phoneOptions, emptyList())

    constructor(fragment: NoReservationFragment, markers: List<MapDataModel>) : this(fragment, emptyList(), markers)

    override fun onClick(dialog: DialogInterface, which: Int) {
        // A non-empty marker list selects map mode. Otherwise which picks a phone option, and its
        // second value is opened in the dialer. For example, ("Lobby", "+123") opens the dialer at
        // tel:+123 without placing the call.
        if (markers.isNotEmpty()) {
            // When the fragment's host is null, nothing opens.
            fragment.host?.openMap(markers[which])
        } else {
            fragment.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:${phoneOptions[which].second}")))
        }
    }
}
