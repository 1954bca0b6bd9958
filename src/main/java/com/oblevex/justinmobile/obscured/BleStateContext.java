package com.oblevex.justinmobile.obscured;

/**
 * The connection context before a lock session: also the protocol version that the lock reported.
 */
public class BleStateContext extends StateContext {
    public String lockVersion;
}
