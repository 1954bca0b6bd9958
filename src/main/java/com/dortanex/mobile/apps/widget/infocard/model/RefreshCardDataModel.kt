/*
 * Parcelable card data written as tag, SiteAsset, image id, title, content and an optional button
 * title, and read back in the same order. As a plain class without equals or hashCode overrides,
 * two instances compare by identity even when their fields match.
 */
package com.dortanex.mobile.apps.widget.infocard.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import com.dortanex.mobile.apps.domain.datamodel.SiteAsset

class RefreshCardDataModel (
        val analyticsTag: String,
        val siteAsset: SiteAsset,
        @DrawableRes val imageResId: Int,
        val titleResId: String,
        val contentText: String,
        val negativeButtonTitle: String?
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.analyticsTag)
        // Written inline between the tag and the image id; SiteAsset.CREATOR must read exactly
        // what this writes so the later fields stay aligned.
        this.siteAsset.writeToParcel(out, flags)
        out.writeInt(this.imageResId)
        out.writeString(this.titleResId)
        out.writeString(this.contentText)
        out.writeString(this.negativeButtonTitle)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RefreshCardDataModel> {
            override fun createFromParcel(parcel: Parcel): RefreshCardDataModel {
                // Only the first three strings are asserted non-null; the nullable button title is
                // read as is.
                return RefreshCardDataModel(
                        parcel.readString()!!,
                        SiteAsset.CREATOR.createFromParcel(parcel),
                        parcel.readInt(),
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString(),
                )
            }

            override fun newArray(size: Int): Array<RefreshCardDataModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
