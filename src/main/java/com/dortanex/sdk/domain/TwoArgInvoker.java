/*
 * Pairs two Strings with a kind. On invoke it passes them, in order, to one of eight static
 * methods across Account, Device, Key, Reservation and DortanexKeyV2.
 */
package com.dortanex.sdk.domain;

import kotlin.jvm.functions.Function0;

// Runs the two-string call selected by kind.
public final class TwoArgInvoker implements Function0
{
    public final String firstArg;
    public final String secondArg;
    public final int kind;

    /**
     * Each branch stores both strings unchanged, so kind affects only which method invoke calls.
     */
    public TwoArgInvoker( String first, String second, int kind )
    {
        this.kind = kind;
        switch( kind )
        {
        default:
            firstArg = first;
            secondArg = second;
            return;
        case 1:
            firstArg = first;
            secondArg = second;
            return;
        case 2:
            firstArg = first;
            secondArg = second;
            return;
        case 3:
            firstArg = first;
            secondArg = second;
            return;
        case 4:
            firstArg = first;
            secondArg = second;
            return;
        case 5:
            firstArg = first;
            secondArg = second;
            return;
        case 6:
            firstArg=first;
            secondArg=second;
            return;
        case 7:
            firstArg=first;
            secondArg=second;
            return;
        }
    }

    @Override
    public final Object invoke()
    {
        // DortanexKeyV2.getUnlockStatus passes 7 and postUnlockStatus passes 6. Kind 7 has no case
        // and reaches default.
        switch( kind )
        {
        case 0:
            return Account.changePasswordTask( firstArg, secondArg );
        case 1:
            return Account.createAccountTask( firstArg, secondArg );
        case 2:
            return Device.sendDeviceReferenceUpdateBody( firstArg, secondArg );
        case 3:
            return Device.sendDeviceUpdateBody( firstArg, secondArg );
        case 4:
            return Key.fetchDeviceKeys( firstArg, secondArg );
        case 5:
            return Reservation.putPaymentToken( firstArg, secondArg );
        case 6:
            return DortanexKeyV2.postUnlockStatusDirect( firstArg, secondArg );
        // Any kind outside 0–6 runs getUnlockStatusDirect, which is a network GET, so an
        // unexpected kind still makes a request.
        default:
      return DortanexKeyV2.getUnlockStatusDirect( firstArg,secondArg);
        }
    }
}
