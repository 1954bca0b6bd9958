package com.oblevex.justinmobile.obscured;

/**
 * Turns a frame received from the lock into the frame to send back.
 */
public interface StackLayer {
    byte[] encode(byte[] payload);
}
