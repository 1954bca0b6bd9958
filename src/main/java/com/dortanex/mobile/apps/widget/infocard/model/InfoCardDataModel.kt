/*
 * Holds the data for a card and is Parcelable. writeToParcel and CREATOR.createFromParcel must use
 * the same field order: tag, SiteAsset, image id, title, content, the two optional button titles,
 * then dismissible as an int. Changing one side without the other shifts every later read.
 */
package com.dortanex.mobile.apps.widget.infocard.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import com.dortanex.mobile.apps.domain.datamodel.SiteAsset

class InfoCardDataModel(
    val analyticsTag: String,
    val siteAsset: SiteAsset,
    @DrawableRes val imageResId: Int,
    val titleResId: String,
    val contentText: String,
    val negativeButtonTitle: String? = null,
    val positiveButtonTitle: String? = null,
    val dismissible: Boolean = false,

) : Parcelable {

    /**
     * The class does not override hashCode, so this string identifies the instance rather than its
     * field values; two cards with equal fields usually give different strings.
     */
    fun hashString(): String {
        return hashCode().toString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.analyticsTag)
        // The SiteAsset is written inline, and CREATOR reads it back with SiteAsset.CREATOR at the
        // same position.
        this.siteAsset.writeToParcel(out, flags)
        out.writeInt(this.imageResId)
        out.writeString(this.titleResId)
        out.writeString(this.contentText)
        out.writeString(this.negativeButtonTitle)
        out.writeString(this.positiveButtonTitle)
        // Boolean stored as 1 or 0 and read back as != 0.
        out.writeInt(if (this.dismissible) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<InfoCardDataModel> {
            override fun createFromParcel(parcel: Parcel): InfoCardDataModel {
                return InfoCardDataModel(
                     parcel.readString()!!,
                     SiteAsset.CREATOR.createFromParcel(parcel),
                     parcel.readInt(),
                     parcel.readString()!!,
                     parcel.readString()!!,
                     parcel.readString(),
                     parcel.readString(),
                     parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<InfoCardDataModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
