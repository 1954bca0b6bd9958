/*
 * Stand-in for the ASSA ABLOY Mobile Keys SDK (com.assaabloy.mobilekeys.api), which is not in the
 * repository and not served; only the members its callers use. What a reader's status word says about the connection.
 */
package com.assaabloy.mobilekeys.api;

import com.assaabloy.seos.access.apdu.StatusWord;

public enum ReaderConnectionInfoType {
    SUCCESS,
    FAILURE;

    public static ReaderConnectionInfoType fromStatusWord(StatusWord statusWord) {
        return statusWord == StatusWord.NO_ERROR ? SUCCESS : FAILURE;
    }
}
