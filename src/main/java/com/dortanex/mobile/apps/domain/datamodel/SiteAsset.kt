/*
 * Parcelable image reference whose time stamp ImageLoader uses as Glide's cache signature; both
 * fields may be null.
 */
package com.dortanex.mobile.apps.domain.datamodel

import android.os.Parcel
import android.os.Parcelable

/**
 * An image of the site: its url and the time stamp that tells one version of it from the next.
 */
data class SiteAsset(
    val url: String?,
    val timeStamp: String?
) : Parcelable {

    /**
     * Read in the same order writeToParcel writes, url then timeStamp; both are nullable, so
     * nothing is asserted.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
        dest.writeString(timeStamp)
    }

    companion object {

        /**
         * JvmField exposes CREATOR as the static field Android looks up when unparcelling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<SiteAsset> = SiteAssetCreator()
    }

    private class SiteAssetCreator : Parcelable.Creator<SiteAsset> {

        override fun createFromParcel(source: Parcel): SiteAsset =
            SiteAsset(source)

        override fun newArray(size: Int): Array<SiteAsset?> =
            arrayOfNulls(size)
    }
}
