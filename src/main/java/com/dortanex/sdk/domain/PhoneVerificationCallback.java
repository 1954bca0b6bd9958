/*
 * Routes phone verification failures to ZDKDortanexManager through a Kotlin Function1, with the
 * stored manager and listener. Both branches take a Throwable and differ only in the handler the
 * type selects.
 */
package com.dortanex.sdk.domain;

import com.dortanex.zdk.DortanexManager;

import kotlin.jvm.functions.Function1;

public final class PhoneVerificationCallback implements Function1 {
    public final int type;
    public final ZDKDortanexManager manager;
    public final DortanexManager.OnPhoneVerificationListener listener;

    public PhoneVerificationCallback(ZDKDortanexManager manager, DortanexManager.OnPhoneVerificationListener listener, int type){
        this.type = type;
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public final Object invoke(Object o) {
        // Type 0 reports a phone verification error; any other type reports an SMS challenge
        // error.
        switch (type) {
            case 0:
                return ZDKDortanexManager.handleVerifyPhoneError(this.manager, listener, (Throwable)o);
            default:
                return ZDKDortanexManager.handleSmsChallengeError(this.manager, listener, (Throwable)o);
        }
    }
}
