/*
 * Lists the ways a user can confirm a registration, including none.
 */
package com.telmerex.mobile.sdk.api.types;

/**
 * How the user confirms a registration.
 */
public enum LcConfirmationMethod {
    SMS,
    EMAIL,
    NONE
}
