/*
 * Stand-in for the ASSA ABLOY Seos library (com.assaabloy.seos.access), which is not in the
 * repository and not served; only the members its callers use. How a Seos session is opened: the selection and its privacy keyset.
 */
package com.assaabloy.seos.access;

import com.assaabloy.seos.access.auth.GenesisPrivacyKeyset;

public final class SessionParameters {
    private SessionParameters() {
    }

    public static final class Builder {
        public Builder setSelection(Select selection) {
            return this;
        }

        public Builder setPrivacyKeyset(GenesisPrivacyKeyset keyset) {
            return this;
        }

        public SessionParameters build() {
            return new SessionParameters();
        }
    }
}
