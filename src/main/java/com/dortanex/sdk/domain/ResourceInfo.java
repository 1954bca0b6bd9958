/*
 * Holds the header, thumbnail and icon image URIs that Gson reads from JSON through the
 * @SerializedName keys. Each URI has two accessors, a get-prefixed one for the zdk interface and a
 * bare-named one, and both return the same field. Equality compares the three URIs.
 */
package com.dortanex.sdk.domain;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * Contains URIs for site's official app images.
 */

public class ResourceInfo implements com.dortanex.zdk.ResourceInfo {
    /**
     * Each field stays null unless the JSON carries its key, because Gson sets it by reflection
     * even though it is final.
     */
    @SerializedName("header_image_uri")
    private final String header_image_uri = null;
    @SerializedName("thumbnail_image_uri")
    private final String thumbnail_image_uri = null;
    @SerializedName("icon_image_uri")
    private final String icon_image_uri = null;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ResourceInfo that = (ResourceInfo) o;
        if (!Objects.equals(header_image_uri, that.header_image_uri)) {
            return false;
        }
        if (!Objects.equals(thumbnail_image_uri, that.thumbnail_image_uri)) {
            return false;
        }
        if (!Objects.equals(icon_image_uri, that.icon_image_uri)) {
            return false;
        }
        return true;
    }

    @Override
    public String getIconUri() {
        return icon_image_uri;
    }

    @Override
    public String getImageUri() {
        return header_image_uri;
    }

    @Override
    public String getThumbnailUri() {
        return thumbnail_image_uri;
    }

    /**
     * @return the URI
     */
    public String iconUri() {
        return icon_image_uri;
    }

    /**
     * @return the URI
     */
    public String imageUri() {
        return header_image_uri;
    }

    /**
     * @return the URI
     */
    public String thumbnailUri() {
        return thumbnail_image_uri;
    }
}
