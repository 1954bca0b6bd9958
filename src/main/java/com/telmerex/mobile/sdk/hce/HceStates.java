/*
 * Package-private holder of two enums, the NFC adapter state and the HCE state, whose values
 * HceLib receives from its manager and logs. Each constant carries an int code, and toString
 * switches on that code to give readable text. A new constant therefore needs a matching case, or
 * it prints Unknown State.
 */
package com.telmerex.mobile.sdk.hce;

final class HceStates {

    public enum NfcAdapterState {
        NfcAdapterStateOff(0),
        NfcAdapterStateOn(1);

        private int code;

        NfcAdapterState(int code) {
            this.code = code;
        }

        @Override
        public String toString() {
            switch (this.code) {
                case 0:
                    return "Nfc Adapter State Off";
                case 1:
                    return "Nfc Adapter State On";
                default:
                    return "Unknown State";
            }
        }   }

    public enum HceState {
        HceStateUnknown(0),
        HceStateInit(1),
        HceStateInitDone(2),
        HceStateIdle(3),
        HceStateActive(4),
        HceStateNotActive(5),
        HceStateConnected(6),
        HceStateDisconnected(7),
        HceStateErrorNotSupported(8),
        HceStateErrorGeneral(9);

        /**
         * Codes run from 0 to 9 in declaration order and are read only by toString.
         */
        private int code;

        private HceState(int code) {
            this.code = code;
        }


        @Override
        public String toString() {
            switch (this.code) {
                case 0:
                    return "HCE State Unknown";
                case 1:
                    return "HCE State Init";
                case 2:
                    return "HCE State Init Done";
                case 3:
                    return "HCE State Idle";
                case 4:
                    return "HCE State Active";
                case 5:
                    return "HCE State not Active";
                case 6:
                    return "HCE State Connected";
                case 7:
                    return "HCE State Disconnected";
                case 8:
                    return "HCE State Error HCE not supported";
                case 9:
                    return "HCE State Error General";
                default:
                    return "Unknown State";
            }
        }
    }
}
