/*
 * Counterpart to PhoneVerificationCallback, which handles the failures: this Function1 holds no
 * manager and hands only the listener and the cast input to static ZDKDortanexManager handlers.
 */
package com.dortanex.sdk.domain;

import com.dortanex.zdk.DortanexManager;

import kotlin.jvm.functions.Function1;

/**
 * Passes the phone verification result or the SMS challenge completion to the listener.
 */
public final class PhoneVerificationResultCallback implements Function1 {
    public final int type;
    public final DortanexManager.OnPhoneVerificationListener listener;

    public PhoneVerificationResultCallback(DortanexManager.OnPhoneVerificationListener listener, int type){
        this.type = type;
        this.listener = listener;
    }

    @Override
    public final Object invoke(Object o) {
        // Type 0 expects a Boolean verification result; any other type casts to Void, so only null
        // passes that cast.
        switch (type) {
            case 0:
                return ZDKDortanexManager.handleVerifyPhoneResult(this.listener, (Boolean)o);
            default:
                return ZDKDortanexManager.handleSmsChallengeSuccess(this.listener, (Void)o);
        }
    }
}
