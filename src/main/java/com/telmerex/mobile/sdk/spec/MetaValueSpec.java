/*
 * Read-only view of a backend meta value, with one getter per value kind.
 */
package com.telmerex.mobile.sdk.spec;

/**
 * A meta value as the backend describes it: one of a text, a number or Base64 data is set.
 */
public interface MetaValueSpec {
    String getStringValue();

    Long getLongValue();

    String getBase64Value();
}
