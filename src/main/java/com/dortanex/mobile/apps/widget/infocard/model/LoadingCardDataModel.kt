/*
 * Data class whose Parcelable form is the tag, SiteAsset, image id, title, content and an optional
 * button title, in that order. Because it is a data class, equals and hashCode compare these
 * fields. siteAsset is a var and can be swapped after construction.
 */
package com.dortanex.mobile.apps.widget.infocard.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import com.dortanex.mobile.apps.domain.datamodel.SiteAsset

data class LoadingCardDataModel (
    val analyticsTag: String,
    var siteAsset: SiteAsset,
    @DrawableRes val imageResId: Int,
    val title: String,
    val content: String,
    val negativeButtonTitle: String?
    ): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.analyticsTag)
        this.siteAsset.writeToParcel(out, flags)
        out.writeInt(this.imageResId)
        out.writeString(this.title)
        out.writeString(this.content)
        // The last field is nullable, so it is read back with readString without an assertion.
        out.writeString(this.negativeButtonTitle)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LoadingCardDataModel> {
            override fun createFromParcel(parcel: Parcel): LoadingCardDataModel {
                // The arguments read the parcel in the same order writeToParcel wrote it, with
                // SiteAsset.CREATOR consuming the asset in place.
                return LoadingCardDataModel(
                    parcel.readString()!!,
                    SiteAsset.CREATOR.createFromParcel(parcel),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString(),
                )
            }

            override fun newArray(size: Int): Array<LoadingCardDataModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
