/*
 * Holds a folio's titles, line items, total price, skip flag and site asset, and flattens them
 * into an Android Parcel by hand. A Parcel stores no field names, so writeToParcel and
 * createFromParcel must read and write the same fields in the same order with the same types. The
 * outer model writes each item through FolioItemModel.writeToParcel and reads items back through
 * that class's CREATOR. SiteAsset is handled the same way, through its own writer and CREATOR.
 */
package com.dortanex.mobile.apps.payment.datamodel

import android.os.Parcel
import android.os.Parcelable
import com.dortanex.mobile.apps.domain.datamodel.SiteAsset

data class FolioDataModel(
    val toolbarTitle: String,
    val cardTitle: String,
    val descriptionText: String,
    val buttonTitle: String,
    var folioItems: MutableList<FolioItemModel>,
    val totalPrice: String,
    val canSkip: Boolean,
    val siteAsset: SiteAsset,
) : Parcelable {

    /**
     * One line of the folio. date is the only field that may be null, so it is the only string
     * read back without !!.
     */
    data class FolioItemModel(
        var description: String,
        var price: String,
        var count: Int,
        val date: String?
    ) : Parcelable {

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(description)
            out.writeString(price)
            out.writeInt(count)
            out.writeString(date)
        }

        /**
         * Reads the values in the order writeToParcel wrote them. If null was written for
         * description or price, the !! throws a NullPointerException here.
         */
        companion object CREATOR : Parcelable.Creator<FolioItemModel> {
            override fun createFromParcel(parcel: Parcel): FolioItemModel {
                return FolioItemModel(
                    description = parcel.readString()!!,
                    price = parcel.readString()!!,
                    count = parcel.readInt(),
                    date = parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<FolioItemModel?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(toolbarTitle)
        out.writeString(cardTitle)
        out.writeString(descriptionText)
        out.writeString(buttonTitle)
        // The item count goes first so the reader knows how many item blocks follow. For two items
        // the stream holds 2, then item one's four values, then item two's.
        out.writeInt(folioItems.size)
        for (folioItem in folioItems) {
            folioItem.writeToParcel(out, flags)
        }
        out.writeString(totalPrice)
        // The flag is written as an Int, 1 or 0. createFromParcel turns any non-zero value back
        // into true.
        out.writeInt(if (canSkip) 1 else 0)
        siteAsset.writeToParcel(out, flags)
    }

    companion object CREATOR : Parcelable.Creator<FolioDataModel> {
        override fun createFromParcel(parcel: Parcel): FolioDataModel {
            val toolbarTitle = parcel.readString()!!
            val cardTitle = parcel.readString()!!
            val descriptionText = parcel.readString()!!
            val buttonTitle = parcel.readString()!!
            val featuresSize = parcel.readInt()
            // The capacity is preset to the count just read. A count of zero gives an empty list
            // and reads no items.
            val folioItems = ArrayList<FolioItemModel>(featuresSize)
            for (i in 0 until featuresSize) {
                folioItems.add(FolioItemModel.createFromParcel(parcel))
            }
            val totalPrice = parcel.readString()!!
            val canSkip = parcel.readInt()
            // The site asset comes last, matching its position in writeToParcel.
            val siteAsset = SiteAsset.CREATOR.createFromParcel(parcel)

            return FolioDataModel(
                toolbarTitle,
                cardTitle,
                descriptionText,
                buttonTitle,
                folioItems,
                totalPrice,
                canSkip != 0,
                siteAsset
            )
        }

        override fun newArray(size: Int): Array<FolioDataModel?> {
            return arrayOfNulls(size)
        }
    }
}
