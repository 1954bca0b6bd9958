/*
 * Stand-in for the oblevex JustIN Mobile SDK's mobile key (not in the repository, not served):
 * the key data the hotel backend issued (Key.Data third_party_content).
 */
package com.oblevex.justinmobile.sdk.model;

public class MobileKey {
    private final String data;

    public MobileKey(String data) {
        this.data = data;
    }

}
