package com.dortanex.sdk.internal;

/**
 * A 128-bit zuid made of an id and a secret; written as 32 lowercase hex characters.
 */
public class Zuid {
    private final long id;
    private final long secret;

    public Zuid(long id, long secret) {
        this.id = id;
        this.secret = secret;
    }

    public String asHex() {
        return String.format("%016x%016x", id, secret);
    }
}
