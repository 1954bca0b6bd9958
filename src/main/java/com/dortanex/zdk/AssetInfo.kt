/*
 * Each property holds one header image reference and may be null; CustomerAssetInfo carries four
 * of the same headers at customer level.
 */
package com.dortanex.zdk

/**
 * Header images of a site's app screens.
 */
interface AssetInfo {
    val preCheckedInHeader: String?
    val checkedInHeader: String?
    val checkOutHeader: String?
    val checkedOutHeader: String?
    val paymentHeader: String?
    val breakfastHeader: String?
    val findReservationHeader: String?
    val keyTutorialHeader: String?
    val errorHeader: String?
    val discoverHeader: String?
    val demoRoomHeader: String?
    val mobileKeyHeader: String?
    val termsAndConditionsHeader: String?
}
