package com.oblevex.justinmobile.obscured;

/**
 * Frames of the JustIN Mobile stack over BLE: each frame from the lock is one protocol command, and
 * the protocol's response is the frame sent back. No secure session is opened on this link.
 */
public class FrameLayer {
    private final JustInMobileProtocol protocol;

    public FrameLayer(JustInMobileProtocol protocol) {
        this.protocol = protocol;
    }

    public byte[] frame(byte[] payload) {
        return protocol.processCommand(payload, false);
    }
}
