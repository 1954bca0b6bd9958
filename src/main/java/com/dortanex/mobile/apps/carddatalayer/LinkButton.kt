/*
 * Parcelable pair of link text and url, written and read by hand through the CREATOR.
 */
package com.dortanex.mobile.apps.carddatalayer

import android.os.Parcel
import android.os.Parcelable

/**
 * A link shown on a card: its text, and the url it opens, which may be set after the card is built.
 */
data class LinkButton(
    val text: String,
    var url: String?
) : Parcelable {

    /**
     * Fields are read in the order writeToParcel writes them; text is asserted non-null, as it is
     * never written null.
     */
    constructor(source: Parcel) : this(
        source.readString()!!,
        source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(text)
        dest.writeString(url)
    }

    companion object {

        /**
         * JvmField makes CREATOR a static field, where Android looks it up when unparcelling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<LinkButton> = LinkButtonCreator()
    }

    private class LinkButtonCreator : Parcelable.Creator<LinkButton> {

        override fun createFromParcel(source: Parcel): LinkButton =
            LinkButton(source)

        override fun newArray(size: Int): Array<LinkButton?> =
            arrayOfNulls(size)
    }
}
