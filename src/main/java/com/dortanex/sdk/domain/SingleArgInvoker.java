/*
 * Stores one String and a kind. On invoke it dispatches on kind to an Account, Reservation or
 * Dortanex static method that takes that String.
 */
package com.dortanex.sdk.domain;

import kotlin.jvm.functions.Function0;

// Runs the single-argument call selected by kind.
public final class SingleArgInvoker implements Function0
{
    public final String value;
    public final int kind;

    /**
     * Every branch stores arg unchanged, so the kind passed here matters only to invoke.
     */
    public SingleArgInvoker( String arg, int kind )
    {
        this.kind = kind;
        switch( kind )
        {
        default:
            value = arg;
            return;
        case 1:
            value = arg;
            return;
        case 2:
            value = arg;
            return;
        case 3:
            value = arg;
            return;
        case 4:
            value = arg;
            return;
        case 5:
            value = arg;
            return;
        case 6:
            value = arg;
            return;
        case 7:
            value =arg;
            return;
        }
    }



    @Override
    public final Object invoke()
    {
        switch( kind )
        {
        // Any kind without its own case ends here, including the 7 that
        // Dortanex.buildCreateKeyControlData passes. It builds the create-key Bundle, which reads
        // Dortanex.storage and so needs setup to have run first.
        default:
            return Dortanex.buildCreateKeyBundle( value );
        case 1:
            return Account.switchAuthTokenAction( value );
        case 2:
            return Account.loginTask( value );
        case 3:
            return Account.validatePhoneAction( value );
        case 4:
            return Account.silentLoginTask( value );
        case 5:
            return Reservation.putUnclaimAction( value );
        case 6:
            return Reservation.putClaimAction( value );
        // Kind 0 is listed last but is matched like any other case, running validateCodeAction.
        case 0:
            return Account.validateCodeAction( value );
        }
    }
}
