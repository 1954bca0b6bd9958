/*
 * Maps GATT UUID strings to readable names, and returns the caller's default when a string has no
 * entry.
 */
package com.oblevex.justinmobile.obscured;

import java.util.HashMap;

class GattNames {

    private static HashMap<String, String> names = new HashMap<String, String>();

    static {
        // The keys are matched exactly by HashMap, so case matters: the uppercase UUIDs below
        // match only uppercase input.
        names.put("0000180a-0000-1000-8000-00805f9b34fb", "Device Information Service");
        names.put("CLIENT_CHARACTERISTIC_CONFIG", "Manufacturer Name String");
        names.put("B6E60001-E2E3-BC82-4C72-929D0D29CA17", "SALTO Blue Service");
        names.put("B6E60002-E2E3-BC82-4C72-929D0D29CA17", "SALTO Read Only Characteristic");
        names.put("B6E60003-E2E3-BC82-4C72-929D0D29CA17", "SALTO Write Only Characteristic");
    }

    public GattNames() {
    }

    /**
     * For example, lookupName("unknown", "Unknown") finds no entry and returns "Unknown".
     */
    public static String lookupName(String uuid, String defaultName) {
        String name = names.get(uuid);
        return name != null ? name : defaultName;
    }

}
