/*
 * Models a content card and lets Android pass it, with its nested Offer and OfferAmenity, through
 * a Parcel. Each type writes its fields in a fixed order in writeToParcel and reads them back in
 * the same order in its Parcel constructor. A private creator exposed as CREATOR calls that
 * constructor. Nullable nested objects go behind a 0/1 int flag, and lists go behind a count. A
 * derived cardType lets callers tell card variants apart without checking each optional field.
 */
package com.dortanex.mobile.apps.tellano.datamodel

import android.os.Parcel
import android.os.Parcelable
import com.dortanex.mobile.apps.domain.datamodel.SiteAsset
import com.dortanex.mobile.apps.tellano.datamodel.TellaNoDataModel.LatestStay

class ContentCardDataModel(
    val analyticsTag: String,
    val title: String,
    val content: String,
    val siteAsset: SiteAsset,
    val sortOrder: Int,
    val action: Action,
    val highlighted: Boolean = false,
    val badge: String? = null,
    val footnote: String? = null,
    val latestStay: LatestStay? = null,
    val pinned: Boolean = false,
    val offer: Offer? = null
) : Parcelable {

    // Card type picked from the most specific content the card carries
    val cardType = when {
        // Branch order decides ties. A card with a badge and highlighted=true gives 7 even if
        // latestStay is set. A card with no badge, not highlighted, with latestStay set and
        // pinned=true gives 4, because latestStay is checked before pinned.
        badge != null && highlighted -> 7
        badge != null -> 3
        highlighted -> 2
        latestStay != null -> 4
        pinned -> 6
        offer != null -> 5
        else -> 1
    }

    /**
     * Reads must match writeToParcel field for field. Any reordering shifts every later value. The
     * non-null strings use !!, so a null in the parcel throws here.
     */
    constructor(source: Parcel) : this(
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        SiteAsset.CREATOR.createFromParcel(source),
        source.readInt(),
        Action.valueOf(source.readString()!!),
        source.readInt() != 0,
        source.readString(),
        source.readString(),
        if (source.readInt() != 0) LatestStay.CREATOR.createFromParcel(source) else null,
        source.readInt() != 0,
        if (source.readInt() != 0) Offer.CREATOR.createFromParcel(source) else null
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(analyticsTag)
        dest.writeString(title)
        dest.writeString(content)
        // siteAsset is written inline with no presence flag, which is possible only because the
        // property is non-null.
        siteAsset.writeToParcel(dest, flags)
        dest.writeInt(sortOrder)
        // The enum is stored by name. Action.valueOf on read throws if the name no longer exists
        // in Action, so renaming a constant breaks parcels that still hold the old name.
        dest.writeString(action.name)
        dest.writeInt(if (highlighted) 1 else 0)
        // writeString accepts null, and readString returns it as null, so the optional badge and
        // footnote need no flag.
        dest.writeString(badge)
        dest.writeString(footnote)
        // The 0/1 flag tells the reader whether a LatestStay follows. Without it the reader could
        // not tell an absent stay from the next field.
        if (latestStay == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            latestStay.writeToParcel(dest, flags)
        }
        dest.writeInt(if (pinned) 1 else 0)
        if (offer == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            offer.writeToParcel(dest, flags)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ContentCardDataModel> = ContentCardCreator()
    }

    /**
     * Only the constant names travel through a Parcel, so their spelling is part of the stored
     * format.
     */
    enum class Action {
        SHOW_KEY,
        KEY_TUTORIAL,
        FINISH_REGISTRATION,
        INFO,
        CHECK_IN,
        CHECK_OUT,
        CHECK_OUT_INFO,
        FIND_RESERVATION,
        FETCH_KEYS,
        OFFERS,
        BREAKFAST,
        NONE,
        MANUAL_CHECKIN
    }

    class Offer(
        val title: String?,
        val subtitle: String?,
        val description: String?,
        val termsUrl: String?,
        val siteAsset: SiteAsset,
        val active: Boolean,
        val price: String?,
        val amenities: List<OfferAmenity>,
        val validity: String?,
        val startDate: String?,
        val endDate: String?,
        val promoCode: String?
    ): Parcelable {

        /**
         * Every string is nullable here, so none are forced with !!. Only siteAsset, active and
         * the amenities count must be present.
         */
        constructor(source: Parcel) : this(
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString(),
            SiteAsset.CREATOR.createFromParcel(source),
            source.readInt() != 0,
            source.readString(),
            ArrayList<OfferAmenity>().apply {
                // The int written from amenities.size says how many amenities follow. A count of 0
                // yields an empty list.
                repeat(source.readInt()) {
                    add(OfferAmenity.CREATOR.createFromParcel(source))
                }
            },
            source.readString(),
            source.readString(),
            source.readString(),
            source.readString()
        )

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(title)
            dest.writeString(subtitle)
            dest.writeString(description)
            dest.writeString(termsUrl)
            siteAsset.writeToParcel(dest, flags)
            dest.writeInt(if (active) 1 else 0)
            dest.writeString(price)
            // The size goes before the items so the reader knows when the list ends and the
            // validity string begins.
            dest.writeInt(amenities.size)
            amenities.forEach { it.writeToParcel(dest, flags) }
            dest.writeString(validity)
            dest.writeString(startDate)
            dest.writeString(endDate)
            dest.writeString(promoCode)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<Offer> = OfferCreator()
        }

        class OfferAmenity(
            val siteAsset: SiteAsset,
            val title: String
        ): Parcelable {

            /**
             * The title is forced non-null, so an amenity written with a null title cannot be read
             * back.
             */
            constructor(source: Parcel) : this(
                SiteAsset.CREATOR.createFromParcel(source),
                source.readString()!!
            )

            override fun describeContents() = 0

            override fun writeToParcel(dest: Parcel, flags: Int) {
                siteAsset.writeToParcel(dest, flags)
                dest.writeString(title)
            }

            companion object {

                @JvmField
                val CREATOR: Parcelable.Creator<OfferAmenity> = OfferAmenityCreator()
            }
        }

        /**
         * newArray returns a null-filled array of the requested size, as Parcelable.Creator
         * requires.
         */
        private class OfferAmenityCreator : Parcelable.Creator<OfferAmenity> {

            override fun createFromParcel(source: Parcel): OfferAmenity =
                OfferAmenity(source)

            override fun newArray(size: Int): Array<OfferAmenity?> =
                arrayOfNulls(size)
        }

        private class OfferCreator : Parcelable.Creator<Offer> {

            override fun createFromParcel(source: Parcel): Offer =
                Offer(source)

            override fun newArray(size: Int): Array<Offer?> =
                arrayOfNulls(size)
        }
    }

    /**
     * Each creator only forwards to its class's Parcel constructor, so the field order lives in
     * one place per type.
     */
    private class ContentCardCreator : Parcelable.Creator<ContentCardDataModel> {

        override fun createFromParcel(source: Parcel): ContentCardDataModel =
            ContentCardDataModel(source)

        override fun newArray(size: Int): Array<ContentCardDataModel?> =
            arrayOfNulls(size)
    }
}
