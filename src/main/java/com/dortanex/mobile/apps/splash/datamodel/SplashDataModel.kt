/*
 * Carries an icon id and a background colour as two ints through a Parcel, written and read back
 * in the same fixed order.
 */
package com.dortanex.mobile.apps.splash.datamodel

import android.os.Parcel
import android.os.Parcelable

data class SplashDataModel(val iconId: Int, val backgroundColor: Int) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(iconId)
        dest.writeInt(backgroundColor)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SplashDataModel> {
            // The reads must follow the write order in writeToParcel; swapping either side would
            // swap the icon and the colour.
            override fun createFromParcel(source: Parcel) = SplashDataModel(source.readInt(), source.readInt())

            override fun newArray(size: Int): Array<SplashDataModel?> = arrayOfNulls(size)
        }
    }
}
