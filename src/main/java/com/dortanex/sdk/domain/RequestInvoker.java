/*
 * Keeps two arguments typed as Object, plus a kind fixed by whichever constructor was used. On
 * invoke it casts the arguments back and calls the matching static method in DortanexKeyV2,
 * Reservation or Dortanex.
 */
package com.dortanex.sdk.domain;

import com.google.gson.JsonObject;
import kotlin.jvm.functions.Function0;

// Runs the two-argument call selected by kind.
public final class RequestInvoker implements Function0
{
    public final Object firstArg;
    public final Object secondArg;
    public final int kind;

    /**
     * Each constructor sets kind together with the argument types, so the casts in invoke always
     * match the stored objects.
     */
    public RequestInvoker( String keyZuid, JsonObject reservationPutRequest )
    {
        kind = 1;
        firstArg = keyZuid;
        secondArg = reservationPutRequest;
    }
    public RequestInvoker( String keyZuid, Reservation.Data reservation )
    {
        kind = 2;
        firstArg = keyZuid;
        secondArg = reservation;
    }
    public RequestInvoker( Offer.Data offer, Reservation.Data reservation )
    {
        kind = 3;
        firstArg = offer;
        secondArg = reservation;
    }
    public RequestInvoker( String keyZuid, DortanexKeyV2.UnlockPostJsonWrapper unlockPostJsonWrapper )
    {
        kind = 0;
        firstArg = keyZuid;
        secondArg = unlockPostJsonWrapper;
    }

    @Override
    public final Object invoke()
    {
        // Kind 3 has no case of its own and reaches default, which returns the Bundle from
        // Dortanex.buildClaimOfferBundle. Only the constructors set kind, so values outside 0–3
        // never occur.
        switch( kind )
        {
        case 0:
            return DortanexKeyV2.unlockDirect( ( String ) firstArg, (DortanexKeyV2.UnlockPostJsonWrapper ) secondArg );
        case 1:
            return Reservation.putTransactionActionRequest( ( String ) firstArg, (JsonObject ) secondArg );
        case 2:
            return Reservation.putSignature( ( String ) firstArg, ( Reservation.Data ) secondArg );
        default:
            return Dortanex.buildClaimOfferBundle( ( Offer.Data ) firstArg, ( Reservation.Data ) secondArg );
        }
    }
}
