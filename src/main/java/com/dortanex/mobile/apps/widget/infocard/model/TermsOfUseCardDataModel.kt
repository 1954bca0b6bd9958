/*
 * Parcelable terms card data that writes the SiteAsset first, then the image id, four strings and
 * hasLinks as an int, followed by three optional LinkButtons. Each button is preceded by an int
 * marker, 0 when absent and 1 when present, and its own data follows only when present. CREATOR
 * reads the same sequence, checking each marker before deciding whether to read a button, so the
 * write and read orders must stay in step.
 */
package com.dortanex.mobile.apps.widget.infocard.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import com.dortanex.mobile.apps.carddatalayer.LinkButton
import com.dortanex.mobile.apps.domain.datamodel.SiteAsset

class TermsOfUseCardDataModel(
        val siteAsset: SiteAsset,
        @DrawableRes val imageResId: Int,
        val title: String,
        val content: String,
        val subtitle: String?,
        val disclaimer: String?,
        val hasLinks: Boolean,
        var firstLinkButton: LinkButton?,
        val secondLinkButton: LinkButton?,
        val thirdLinkButton: LinkButton?
) : Parcelable {

    /**
     * No hashCode override, so the string reflects instance identity rather than the card's
     * contents.
     */
    fun hashString(): String {
        return hashCode().toString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        this.siteAsset.writeToParcel(out, flags)
        out.writeInt(this.imageResId)
        out.writeString(this.title)
        out.writeString(this.content)
        out.writeString(this.subtitle)
        out.writeString(this.disclaimer)
        // Stored as 1 or 0 and read back as != 0; it is kept separately from the button fields,
        // not derived from them.
        out.writeInt(if (this.hasLinks) 1 else 0)
        // The marker lets the reader tell an absent button from a present one; for example, only a
        // second button gives 0, then 1 followed by its data, then 0.
        if(firstLinkButton == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // Inside this branch, the var has just been checked non-null, but the safe call is
            // still needed because the smart cast does not apply to a var.
            firstLinkButton?.writeToParcel(out, flags)
        }
        if(secondLinkButton == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            secondLinkButton?.writeToParcel(out, flags)
        }
        if(thirdLinkButton == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            thirdLinkButton?.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TermsOfUseCardDataModel> {
            override fun createFromParcel(parcel: Parcel): TermsOfUseCardDataModel {
                return TermsOfUseCardDataModel(
                        SiteAsset.CREATOR.createFromParcel(parcel),
                        parcel.readInt(),
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readInt() != 0,
                        if(isLinkNull(parcel)) {
                            null
                        } else {
                            LinkButton.CREATOR.createFromParcel(parcel)
                        },
                        if(isLinkNull(parcel)) {
                            null
                        } else {
                            LinkButton.CREATOR.createFromParcel(parcel)
                        },
                        if(isLinkNull(parcel)) {
                            null
                        } else {
                            LinkButton.CREATOR.createFromParcel(parcel)
                        },
                )
            }

            // Reads one int and reports whether it was the 0 marker written for an absent button.
            private fun isLinkNull(parcel: Parcel) = parcel.readInt() == 0
            override fun newArray(size: Int): Array<TermsOfUseCardDataModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
