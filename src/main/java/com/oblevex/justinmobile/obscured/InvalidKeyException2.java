package com.oblevex.justinmobile.obscured;

/**
 * The key can't be used with the lock.
 */
public class InvalidKeyException2 extends RuntimeException {
}
