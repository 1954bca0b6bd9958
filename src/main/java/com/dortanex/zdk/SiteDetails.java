/*
 * Exposes a site's address, contact, asset, resource, API, payment and link details; the two flags
 * are boxed Boolean, so unboxing a null result throws.
 */
package com.dortanex.zdk;

public interface SiteDetails {
    AddressInfo getAddressInfo();

    ContactInfo getContactInfo();

    AssetInfo getAppAssetInfo();

    ResourceInfo getAppResourceInfo();

    ResourceInfo getDoorResourceInfo();

    AliceApiDetails getAliceApiDetails();

    PaymentInfo getPaymentInfo();

    Boolean isDormakabaAmbiance();

    Boolean isValidationEnabled();

    String getBookingUri();

    String getTermsAndConditionsUri();

    String getDataPolicyUri();

    String getFaqUri();
}
