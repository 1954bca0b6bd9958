package com.dortanex.sdk.domain;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

class DortanexLocale {

    /**
     * Two-letter ISO2 country code.
     */
    @SerializedName("country")
    private final String country;

    /**
     * Two-letter ISO2 language code, or three letters if ISO2 doesn't exist.
     */
    @SerializedName("language")
    private final String language;

    /**
     * Captures the default locale at construction; later locale changes are not reflected.
     */
    public DortanexLocale() {
        Locale locale = Locale.getDefault();
        // Locale may return empty strings when no language or country is set.
        language = locale.getLanguage();
        country = locale.getCountry();
    }

    public String country() {
        return country;
    }

    public String language() {
        return language;
    }

}
