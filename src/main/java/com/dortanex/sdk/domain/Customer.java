package com.dortanex.sdk.domain;

import com.google.gson.annotations.SerializedName;
import com.dortanex.zdk.CustomerAssetInfo;

/**
 * The end customer of the sites (the "customer" of GET /v3/sites).
 */
public class Customer {
    @SerializedName("assets")
    private final CustomerAssetInfo assets = null;

    public CustomerAssetInfo getAssets() {
        return assets;
    }
}
