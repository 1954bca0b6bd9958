package com.dortanex.sdk.domain;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.dortanex.sdk.Request;
import com.dortanex.sdk.Source;
import com.dortanex.sdk.DortanexException;
import com.dortanex.sdk.internal.Action;
import com.dortanex.sdk.internal.HelperLocator;
import com.dortanex.sdk.internal.NetworkHelper;
import com.dortanex.sdk.internal.StorageClient;
import com.dortanex.sdk.internal.Transaction;
import com.dortanex.sdk.internal.Utils;
import com.dortanex.zdk.CachePolicy;

import java.util.Date;

public class Device {
    private static final String TAG = Device.class.getSimpleName();

    /**
     * Reading happens inside the prepared action, so the storage lookups and the network call run
     * only when the Source invokes it. The cache policy comes from getSourceType().
     */
    public static Source<Data> getDevice() {
        return Source.prepare(new Action<Data>() {
            @Override
            public Data invoke() {
                StorageClient storage = HelperLocator.storage();

                // Both ids are read from storage on every call. If either was never saved, the URL
                // is built with whatever value storage returns for it.
                String relativeUrl = String.format("/v3/accounts/%s/devices/%s",
                        storage.get("account_id", String.class),
                        storage.get("device_id", String.class));
                return getDeviceFromSource(relativeUrl, getSourceType());
            }
        });
    }

    private static Data getDeviceFromNetwork(String deviceUrl) throws DortanexException {
        Data result = NetworkHelper.getInstance()
                .withTransaction(Transaction.Type.READ_DEVICE)
                .get(deviceUrl, Data.class);

        // Nothing is written on a null result, so an empty response never overwrites an earlier
        // cached device.
        if (result != null) {
            StorageClient backingStore = HelperLocator.storage();
            // The cache key is the relative URL itself. The cached branches of getDeviceFromSource
            // find this entry only when they are given the same URL string.
            backingStore.save(deviceUrl, result);
            // The stored device_id is replaced with the id the server returned, and later calls
            // build their URLs from it.
            backingStore.save("device_id", result.id());
        }

        return result;
    }

    /**
     * This resolves a device under a cache policy. The result is never null: a missing value ends
     * in a NullPointerException, and an unknown policy throws IllegalStateException.
     */
    private static Data getDeviceFromSource(String deviceUrl, CachePolicy type) throws DortanexException {
        Data result;

        switch (type) {
            case NETWORK_ONLY:
                result = getDeviceFromNetwork(deviceUrl);
                break;
            case CACHED_ONLY:
                result = HelperLocator.storage().get(deviceUrl, Data.class);
                break;
            case NETWORK_ELSE_CACHED:
                try {
                    result = getDeviceFromNetwork(deviceUrl);
                    // A null network result is turned into a failure so that the catch below falls
                    // back to the cached copy, just as it does for a real network error.
                    if (result == null) {
                        throw new DortanexException(new NullPointerException());
                    }
                } catch (DortanexException e) {
                    // Any DortanexException from the network read is swallowed here; only the cached
                    // copy, or the null check further down, decides what the caller sees.
                    result = HelperLocator.storage().get(deviceUrl, Data.class);
                }
                break;
            case CACHED_ELSE_NETWORKED:
                result = HelperLocator.storage().get(deviceUrl, Data.class);
                if (result == null) {
                    // A cache miss goes to the network, and a successful read there also refills
                    // the cache. A network error here is not caught and propagates.
                    result = getDeviceFromNetwork(deviceUrl);
                }
                break;
            default:
                throw new IllegalStateException("Unknown data source type: " + type);
        }

        // Every policy ends here, so a null from storage or from a network read that found nothing
        // surfaces as a NullPointerException carrying the policy and URL, rather than as a null
        // result.
        if (result == null) {
            throw new NullPointerException("No content: (" + type + ") " + deviceUrl);
        }

        return result;
    }

    /**
     * Get the device identifier.
     * @return The device identifier found in storage or null if no device identifier is saved
     */
    public static String getDeviceId() {
        return HelperLocator.storage().get("device_id", String.class);
    }

    /**
     * The body sends both fields as given, including nulls. The path uses "device" (singular), not
     * the "devices" path that the read uses.
     */
    static Void sendDeviceUpdateBody(String softwareVersion, String pushReference) {
        StorageClient storage = HelperLocator.storage();
        String accountId = storage.get("account_id", String.class);
        String deviceId = storage.get("device_id", String.class);

        JsonObject body = new JsonObject();
        body.addProperty("sw_version", softwareVersion);
        body.addProperty("push_reference", pushReference);

        // The response is read as Void and dropped. This method always returns null, and the
        // device is not re-fetched or re-cached afterwards.
        NetworkHelper.getInstance()
                .withTransaction(Transaction.Type.UPDATE_DEVICE)
                .post(String.format("/v3/accounts/%s/device/%s", accountId, deviceId),
                        body, Void.class);

        return null;
    }

    static Void sendDeviceReferenceUpdateBody(String oldDeviceReference, String newDeviceReference) {
        StorageClient storage = HelperLocator.storage();
        String accountId = storage.get("account_id", String.class);

        JsonObject body = new JsonObject();
        body.addProperty("old_device_reference", oldDeviceReference);
        body.addProperty("new_device_reference", newDeviceReference);

        NetworkHelper.getInstance()
                .withTransaction(Transaction.Type.UPDATE_DEVICE)
                .post(String.format("/v3/accounts/%s/deviceref", accountId),
                        body, Void.class);

        // The new reference is stored only after post returns without throwing, so a failed
        // request leaves the stored reference unchanged.
        storage.save("device_reference", newDeviceReference);

        return null;
    }

    /**
     * The update is queued through Request.enqueue and runs later, not on the calling thread at
     * call time.
     */
    public static Request<Void> updateDevice(String softwareVersion, String andPushReference) {
        return Request.enqueue(() -> sendDeviceUpdateBody(softwareVersion, andPushReference));
    }

    public static Request<Void> updateDeviceReference(String oldDeviceReference,
                                                      String newDeviceReference) {
        return Request.enqueue(() -> sendDeviceReferenceUpdateBody(oldDeviceReference, newDeviceReference));
    }

    /**
     * Every field is final and set to null. Gson fills these fields by reflection through the
     * private constructor, and any field missing from the JSON stays null.
     */
    public static class Data {
        @SerializedName("account_zuid")
        private final String account_zuid = null;
        @SerializedName("application_version")
        private final String application_version = null;
        @SerializedName("blocked")
        private final Boolean blocked = null;
        @SerializedName("created_at")
        private final String created_at = null;
        @SerializedName("device_zuid")
        private final String device_zuid = null;
        @SerializedName("device_reference")
        private final String device_reference = null;
        @SerializedName("locale")
        private final DortanexLocale locale = null;
        @SerializedName("logged_in_at")
        private final String logged_in_at = null;
        @SerializedName("platform")
        private final String platform = null;
        @SerializedName("push_reference")
        private final String push_reference = null;
        @SerializedName("third_party_keystores")
        private final Key.Store[] third_party_keystores = null;

        private Data() {}

        /**
         * The account this device is connected to.
         * @return An account identifier or null
         */
        public String accountId() {
            return account_zuid;
        }

        /**
         * The application version that this device runs.
         * @return A string containing the application version
         */
        public String applicationVersion() {
            return application_version;
        }

        /**
         * The time that the device was created.
         * @return The time that the device was created
         */
        public Date createdAt() {
            return Utils.parseDate(created_at);
        }

        /**
         * True if there are any third party key stores for this device.
         * @return True if there are any third party key stores
         */
        public boolean hasKeyStores() {
            return Utils.notEmpty(third_party_keystores);
        }

        /**
         * A unique identifier for this device.
         * @return The zuid of this device
         */
        public String id() {
            return device_zuid;
        }

        /**
         * True if this device is blocked.
         * @return True if the device is blocked
         */
        public boolean isBlocked() {
            // A missing "blocked" value counts as not blocked.
            return Utils.getNative(blocked, false);
        }

        /**
         * The last time the device logged in.
         * @return Time of last login
         */
        public Date loggedInAt() {
            return Utils.parseDate(logged_in_at);
        }

        /**
         * The platform of this device.
         * @return The platform identifier
         */
        public String platform() {
            return platform;
        }

        /**
         * This is the optional Push reference.
         * @return An issued push reference or null
         */
        public String pushReference() {
            return push_reference;
        }

        /**
         * The unique reference to this device.
         * @return The device reference or null
         */
        public String reference() {
            return device_reference;
        }

        /**
         * The third party key stores that are associated with this device.
         * @return An array of Key.Store objects; an empty array otherwise
         */
        public Key.Store[] thirdPartyKeyStores() {
            // Callers never get null here. A missing keystore list comes back as an empty array.
            return Utils.ensureNotNull(third_party_keystores, Key.Store.class);
        }

        /**
         * The locale is left out of this output, and the keystore section appears only when the
         * array is present.
         */
        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("account_zuid: " + account_zuid + "\n");
            builder.append("application_version: " + application_version + "\n");
            builder.append("blocked: " + blocked + "\n");
            builder.append("created_at: " + created_at + "\n");
            builder.append("device_zuid: " + device_zuid + "\n");
            builder.append("device_reference: " + device_reference + "\n");
            builder.append("logged_in_at: " + logged_in_at + "\n");
            builder.append("platform: " + platform + "\n");
            builder.append("push_reference: " + push_reference + "\n");
            if (third_party_keystores != null) {
                builder.append("Third party keystores: \n");
                for (Key.Store store : third_party_keystores) {
                    builder.append(store.toString() + "\n");
                }
            }
            return builder.toString();
        }
    }
}
