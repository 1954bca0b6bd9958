/*
 * Holds the data shown when there is no reservation: an optional title and an optional latest
 * stay. Both can be passed through a Parcel. writeToParcel and the Parcel constructors use the
 * same field order. The nested stay goes behind a 0/1 presence flag, and each type's private
 * creator is exposed as CREATOR.
 */
package com.dortanex.mobile.apps.tellano.datamodel

import android.os.Parcel
import android.os.Parcelable

data class NoReservationDataModel(
    val title: String?,
    val latestStay: LatestStayDataModel?
) : Parcelable {

    /**
     * The title is read first, then the flag int. The stay is read only when the flag is non-zero,
     * mirroring writeToParcel.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        if (source.readInt() != 0) LatestStayDataModel.CREATOR.createFromParcel(source) else null
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        // A null stay writes just 0. Otherwise it writes 1 followed by the stay's own fields,
        // inline.
        if (latestStay == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            latestStay.writeToParcel(dest, flags)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<NoReservationDataModel> = NoReservationCreator()
    }

    data class LatestStayDataModel(
        val siteName: String,
        val infoContent: String
    ): Parcelable {

        /**
         * Both strings are forced with !!, so a stay written with a null would throw on read. The
         * declared types keep that from happening in practice.
         */
        constructor(source: Parcel) : this(
            source.readString()!!,
            source.readString()!!
        )

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(siteName)
            dest.writeString(infoContent)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<LatestStayDataModel> = LatestStayDataModelCreator()
        }

        private class LatestStayDataModelCreator : Parcelable.Creator<LatestStayDataModel> {

            override fun createFromParcel(source: Parcel): LatestStayDataModel =
                LatestStayDataModel(source)

            override fun newArray(size: Int): Array<LatestStayDataModel?> =
                arrayOfNulls(size)
        }
    }

    /**
     * Android uses CREATOR to rebuild the model and to allocate arrays of it.
     */
    private class NoReservationCreator : Parcelable.Creator<NoReservationDataModel> {

        override fun createFromParcel(source: Parcel): NoReservationDataModel =
            NoReservationDataModel(source)

        override fun newArray(size: Int): Array<NoReservationDataModel?> =
            arrayOfNulls(size)
    }
}
