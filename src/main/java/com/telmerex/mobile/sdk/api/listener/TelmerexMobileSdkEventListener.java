/*
 * Callbacks for the SDK's activation state: activation and deactivation report the SDK id, the
 * file addressing mode and the radio interface involved, while an interface change reports its new
 * RfInterfaceState.
 */
package com.telmerex.mobile.sdk.api.listener;

import com.telmerex.mobile.sdk.api.types.RfInterface;
import com.telmerex.mobile.sdk.api.types.RfInterfaceState;
import com.telmerex.mobile.sdk.api.types.TelmerexMobileSdkFileAddressingMode;

/**
 * The SDK was activated or deactivated by a reader, or a radio interface changed.
 */
public interface TelmerexMobileSdkEventListener extends TelmerexMobileSdkBaseEventListener {
    void sdkActivatedEvent(long sdkId, TelmerexMobileSdkFileAddressingMode addressingMode, RfInterface rfInterface);

    void sdkDeactivatedEvent(long sdkId, TelmerexMobileSdkFileAddressingMode addressingMode, RfInterface rfInterface);

    void sdkRfInterfaceChangeEvent(RfInterface rfInterface, RfInterfaceState state);
}
