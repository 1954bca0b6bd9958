/*
 * Describes a stay for display: dates, nights, registration, key and room details. Of its types,
 * only the nested LatestStay can be passed through a Parcel. LatestStay writes its three strings
 * in order, reads them back in the same order, and is rebuilt through the CREATOR field.
 */
package com.dortanex.mobile.apps.tellano.datamodel

import android.os.Parcel
import android.os.Parcelable
import com.dortanex.mobile.apps.domain.datamodel.SiteAsset
import com.dortanex.mobile.apps.repository.database.entity.HotelSite

/**
 * emphasizedTitlePart and note are plain constructor parameters, not val, and no code shown here
 * reads them, so they are not kept on the object.
 */
class TellaNoDataModel(
    emphasizedTitlePart: String?,
    val title: String,
    val siteAsset: SiteAsset,
    val stayDates: String,
    val nights: Int,
    note: String?,
    val registered: Boolean,
    val site: HotelSite?,
    val stayEnded: Boolean,
    val hasDigitalKey: Boolean,
    val roomNumber: String?,
    val bedNumber: String?,
    val loaded: Boolean
) {

    /**
     * nights is a String here, unlike the Int on the outer class, so it travels through the parcel
     * as text.
     */
    class LatestStay(
        val siteName: String,
        val dates: String,
        val nights: String
    ) : Parcelable {

        /**
         * The read order siteName, dates, nights must match writeToParcel. Each value is forced
         * non-null with !!.
         */
        constructor(source: Parcel) : this(
            source.readString()!!,
            source.readString()!!,
            source.readString()!!
        )

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(siteName)
            dest.writeString(dates)
            dest.writeString(nights)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<LatestStay> = LatestStayCreator()
        }

        private class LatestStayCreator : Parcelable.Creator<LatestStay> {

            override fun createFromParcel(source: Parcel): LatestStay =
                LatestStay(source)

            override fun newArray(size: Int): Array<LatestStay?> =
                arrayOfNulls(size)
        }
    }
}
