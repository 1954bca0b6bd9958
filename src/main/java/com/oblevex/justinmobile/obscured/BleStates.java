package com.oblevex.justinmobile.obscured;

/**
 * States and events of a lock session on protocol 0100.
 */
public final class BleStates {

    private BleStates() {
    }

    public enum ConnectionState implements Session2 {
        IDLE, ENABLE_INDICATION, WRITE_IDD_AND_AT, READ_RANDOM_NONCE, WRITE_SIGNED_RANDOM, PROCESS_OK
    }

    public enum ConnectionEvent implements NamedState {
        enableIndication, writeIddAndAt, writeIddAndAtAck, writeRandomSigned, writeRandomSignedAck,
        unexpectedResponse, disconnect
    }
}
