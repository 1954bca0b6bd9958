/*
 * Stand-in for the ASSA ABLOY Mobile Keys SDK (com.assaabloy.mobilekeys.api.tsm), which is not in the
 * repository and not served; only the members its callers use. A back-end environment of the SDK, by its code.
 */
package com.assaabloy.mobilekeys.api.tsm;

public enum Environment {
    PRODUCTION(1),
    STAGING(2),
    TEST(3),
    CUSTOM(4);

    private final int code;

    Environment(int code) {
        this.code = code;
    }

    public int code() {
        return code;
    }
}
