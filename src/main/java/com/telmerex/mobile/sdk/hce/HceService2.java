/*
 * Holds one HCE service's id, AID mode and current ServiceState, and builds the AID string for
 * that service from those values.
 */
package com.telmerex.mobile.sdk.hce;

import com.telmerex.mobile.sdk.common.AidException;

public class HceService2{

    private ServiceState state;
    private long serviceId;
    private AidException.AidMode aidType;
    /**
     * Set by setState only when the new state differs, and no method here resets it.
     */
    private boolean stateChanged;



    public HceService2(long serviceId, AidException.AidMode aidType) {
        this.serviceId = serviceId;
        this.aidType = aidType;
        this.state = ServiceState.ServiceStateInit;
        this.stateChanged = false;
    }

    /**
     * The AID is a fixed prefix, then the hex form of the service id's bytes, then one postfix
     * byte in hex, then eight trailing zero characters. The postfix is 1 for MobileAppIdMode and 0
     * for any other mode. Helper failures are wrapped in HceServiceException, but a null aidType
     * fails in the switch before the try, with an unwrapped NullPointerException.
     */
    public String getAid() throws HceServiceException {

        int aid_postfix = 0;
        switch (aidType) {
            case MobileAppIdMode:
                aid_postfix = 1;
                break;
        }

        try {
            return "A0000003570007" + HceLog.bytesToHex(HceLog.longToBytes(serviceId)) + HceLog.byteToHex((byte) aid_postfix) + "00000000";
        } catch (Exception e) {
            throw new HceServiceException(e);
        }


    }

    public ServiceState getState() {
        return state;
    }

    public boolean isEnabled() {
        return (state == ServiceState.ServiceStateEnabled);
    }

    /**
     * True for both busy states, whether enabled or disabled.
     */
    public boolean isHceBusy() {
        return ((state == ServiceState.ServiceStateDisabled_HCE_busy) || (state == ServiceState.ServiceStateEnabled_HCE_busy));
    }

    public boolean isEnabledHceBusy() {
        return (state == ServiceState.ServiceStateEnabled_HCE_busy);
    }

    public boolean isDisabledHceBusy() {
        return (state == ServiceState.ServiceStateDisabled_HCE_busy);
    }

    public boolean isEnabledHceNotReady() {
        return (state == ServiceState.ServiceStateEnabled_HCE_not_ready);
    }

    public long getServiceId() {
        return serviceId;
    }

    public AidException.AidMode getAidType() {
        return aidType;
    }


    public void setState(ServiceState state) {
        if (this.state != state)
            this.stateChanged = true;
        this.state = state;
    }

}
