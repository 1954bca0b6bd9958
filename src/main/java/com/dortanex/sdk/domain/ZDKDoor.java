/*
 * Fetches one door over the network by zuid and keeps only its zuid and title as a
 * com.dortanex.zdk.Door. getByZuid formats the /v3/doors path and reads the reply through
 * NetworkHelper's shared instance, under the READ_DOOR transaction type, into the nested
 * DoorResponseBody model. It then builds the door from that body's two getters. The model mirrors
 * the reply's nested door, door_details and common_info shape, but only door_zuid and the common
 * info name are read.
 */
package com.dortanex.sdk.domain;

import com.google.gson.annotations.SerializedName;
import com.dortanex.sdk.internal.NetworkHelper;
import com.dortanex.sdk.internal.Transaction;

import java.util.List;

class ZDKDoor implements com.dortanex.zdk.Door {

    /**
     * One %s placeholder is filled with the door zuid, so "abc" gives /v3/doors/abc.
     */
    private static final String URL_DOORS_BASE = "/v3/doors/%s";

    private final String zuid;
    private final String title;

    public ZDKDoor(String zuid, String title) {
        this.zuid = zuid;
        this.title = title;
    }

    // null is returned when no door body was received, so callers need to check
    public static ZDKDoor getByZuid(String zuid) {
        String url = String.format(URL_DOORS_BASE, zuid);
        DoorResponseBody retval =
                NetworkHelper.getInstance()
                        .withTransaction(Transaction.Type.READ_DOOR)
                        .get(url, DoorResponseBody.class);
        // A body with no door key still yields a ZDKDoor, whose zuid and title come back as empty
        // strings from the getters.
        return null != retval ? new ZDKDoor(retval.getDoorZuid(), retval.getTitle()) : null;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getZuid() {
        return zuid;
    }

    @Override
    public String toString() {
        // Renders the title, then " : ", then the zuid, so title Lobby with zuid z1 gives "Lobby :
        // z1".
        return title + " : " + zuid;
    }


    /**
     * The null initializers only satisfy final; Gson fills these fields reflectively when it
     * parses the reply.
     */
    public static final class DoorResponseBody {
        @SerializedName("door")
        private final Door door = null;

        public static final class Door {
            @SerializedName("door_zuid")
            private final String doorZuid = null;
            @SerializedName("customer_zuid")
            private final String customerZuid = null;
            @SerializedName("customer_name")
            private final String customerName = null;
            @SerializedName("site_zuid")
            private final String siteZuid = null;
            @SerializedName("site_name")
            private final String siteName = null;
            @SerializedName("door_details")
            private final DoorDetails doorDetails = null;
            @SerializedName("created_at")
            private final String createdAt = null;
            @SerializedName("updated_at")
            private final String updatedAt = null;
            @SerializedName("associated_door_zuids")
            private final List<Object> associatedDoorZuids = null;
            @SerializedName("primary_door_zuids")
            private final List<Object> primaryDoorZuids = null;
        }

        /**
         * Of these fields only commonInfo is read, and its getName supplies the door title.
         */
        public static final class DoorDetails {
            @SerializedName("common_info")
            private final Site.CommonInfo commonInfo = null;
            @SerializedName("address_info")
            private final Site.AddressInfo addressInfo = null;
            @SerializedName("contact_info")
            private final Site.ContactInfo contactInfo = null;
            @SerializedName("resource_info")
            private final ResourceInfo resourceInfo = null;
            @SerializedName("reference")
            private final String reference = null;
            @SerializedName("buttons")
            private final List<Object> buttons = null;
            @SerializedName("door_type")
            private final Integer doorType = null;

        }

        public String getDoorZuid() {
            // Returns an empty string when the door object is absent. If the door exists but
            // door_zuid was missing, this returns null instead.
            return door == null ? "" : door.doorZuid;
        }

        public String getTitle() {
            // Checks door, door_details and common_info in turn and returns an empty string as
            // soon as one is missing, so a partial reply does not throw here.
            return null == door || null == door.doorDetails || null == door.doorDetails.commonInfo
                    ? ""
                    : door.doorDetails.commonInfo.getName();
        }
    }
}
