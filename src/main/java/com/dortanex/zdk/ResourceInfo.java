/*
 * An offer's images (Offer.getResourceInfo): icon, full image and thumbnail URIs.
 */
package com.dortanex.zdk;

public interface ResourceInfo {
    String getIconUri();

    String getImageUri();

    String getThumbnailUri();
}
