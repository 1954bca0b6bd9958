package com.oblevex.justinmobile.obscured;

/**
 * Telephone country codes.
 */
public final class CountryCodes {

    private CountryCodes() {
    }

    /**
     * A country's calling code, with the area code and extension that numbers of it take.
     */
    public static class CountryCodeEntry {
        public String countryCode;
        public String areaCode;
        public String extension;
    }
}
