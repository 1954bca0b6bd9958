package com.dortanex.mobile.apps;

/** Build settings; Maven fills this template from its properties (pom.xml, -Dflavor=...). */
public final class BuildConfig {
    public static final String FLAVOR = "${flavor}";
    public static final boolean demo_booking = ${demo_booking};
}
