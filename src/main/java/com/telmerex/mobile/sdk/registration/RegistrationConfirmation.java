/*
 * Fixed set of confirmation channels, with NONE as the choice of no channel.
 */
package com.telmerex.mobile.sdk.registration;

/**
 * How the backend confirms a registration to the user.
 */
public enum RegistrationConfirmation {
    SMS,
    EMAIL,
    NONE
}
